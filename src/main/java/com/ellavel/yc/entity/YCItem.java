/*
 * A Listitem that also carries a list of nested Listitem entries.
 */
package com.ellavel.yc.entity;

import com.ellavel.entity.Listitem;

import java.util.ArrayList;

public class YCItem extends Listitem {
	/**
	 * Starts empty; callers read and change it directly.
	 */
	public ArrayList<Listitem> li = new ArrayList<Listitem>();
}
