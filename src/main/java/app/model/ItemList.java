/*
 * Collects Describable items in insertion order and describes the whole list as their descriptions
 * joined with newlines.
 */
package app.model;

import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import cue.Container;
import cue.Describable;

public class ItemList implements Container {

	public List<Describable> items;
	
	public ItemList() {
		items = new ArrayList<Describable>();
	}
	
	public void add(Describable item) {items.add(item);}
	@Override public String toString() {
		int size = items.size();
		String[] ss = new String[size];
		
		for (int i = 0; i < size; i++) {
			// A null entry makes this throw a NullPointerException.
			ss[i] = items.get(i).toString();
		}		
		
		return StringUtils2.join("\n", ss);
	}
}
