package com.ellavel.entity;

/**
 * A row of part_list: a section with its name, list key, type and whether the menu shows it.
 */
public class part {
	public String part_name;
	public String part_sa;
	public String part_type;
	public String part_choise;
}
