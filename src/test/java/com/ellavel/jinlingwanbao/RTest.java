/*
 * Compares every int field in the nested classes of the aapt-generated com.ellavel.wb.R with the
 * field of the same name in the committed R. It skips styleable, and any class or field that the
 * committed R lacks. At least 101 fields must be compared, so a run that matches nothing cannot
 * pass.
 */
package com.ellavel.jinlingwanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Every resource that aapt generates must have the number that the committed R gives it.
 */
public class RTest {
	@Test
	public void generatedIdsMatchCommittedR() throws Exception {
		int compared = 0;
		for (Class<?> generated : com.ellavel.wb.R.class.getClasses()) {
			Class<?> committed;
			try {
				committed = Class.forName(R.class.getName() + "$" + generated.getSimpleName());
			} catch (ClassNotFoundException e) {
				continue;
			}
			for (Field f : generated.getFields()) {
				if (f.getType() != int.class || generated.getSimpleName().equals("styleable")) {
					continue;
				}
				Field c;
				try {
					c = committed.getField(f.getName());
				} catch (NoSuchFieldException e) {
					continue;
				}
				assertEquals(generated.getSimpleName() + "." + f.getName(), c.getInt(null), f.getInt(null));
				compared++;
			}
		}
		assertTrue(compared > 100);
	}
}
