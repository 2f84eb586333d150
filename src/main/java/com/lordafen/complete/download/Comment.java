/*
 * Plain data holder for one user comment, with its rating and OS version.
 */
package com.lordafen.complete.download;

public class Comment {
	public int _id;
	public String author;
	public String date;
	public double rating;
	public String osversion;
	public String comment;
}
