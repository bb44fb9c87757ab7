/*
 * One page of list items; list begins empty rather than null.
 */
package com.ellavel.entity;

import java.util.ArrayList;
import java.util.List;

public class Data {
	public List<Listitem> list = new ArrayList<Listitem>();
}
