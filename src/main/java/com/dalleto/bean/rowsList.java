/*
 * Maps a server page onto total and rows through Gson, and rowsOf turns any reply into its row
 * list or null.
 */
package com.dalleto.bean;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * A page of records from the server: {"total":N,"rows":[…]}.
 */
public class rowsList {
	private int total;
	private ArrayList<rows> rows;

	public ArrayList<rows> getRows() {
		return rows;
	}

	/** The rows of a reply, or null when it is no such page or has no rows ("timeout", "noMore", an error text). */
	public static ArrayList<rows> rowsOf(String json) {
		try {
			rowsList page = new Gson().fromJson(json, rowsList.class);
			// Gson returns null for a null reply, and malformed text throws JsonSyntaxException, a
			// subclass of JsonParseException, so both cases end as null.
			return page == null ? null : page.getRows();
		} catch (JsonParseException e) {
			return null;
		}
	}
}
