package com.ellavel.entity;

import java.io.Serializable;

/**
 * One list entry. Its public fields are also the columns of the favourites table.
 */
public class Listitem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String nid;
	public String n_mark;
	public String title;
	public String des;
	public String icon;
	public String u_date;
	public String isad;
	public String other;
	public String other1;
	public String show_type;

	/**
	 * Any two ad entries are equal, so items.remove(aditem) drops the list's ad; other entries are
	 * equal when their n_mark is.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Listitem)) {
			return false;
		}
		Listitem li = (Listitem) o;
		if ("true".equals(isad) || "true".equals(li.isad)) {
			return "true".equals(isad) && "true".equals(li.isad);
		}
		return n_mark != null && n_mark.equals(li.n_mark);
	}

	@Override
	public int hashCode() {
		return "true".equals(isad) || n_mark == null ? 1 : n_mark.hashCode();
	}
}
