/*
 * Plain holder of an id and a label, with no constructor or accessors.
 */
package com.melsalia.leadapphge;

public class Reasontype
{
	private int id;
	private String label;
}
