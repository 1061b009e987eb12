package de.zalnedor.mathematics.graph.professional;

import java.util.ArrayList;

/**
 * Eine Seite im Tastaturfeld
 */
public class FunctionInputKeyboardPage
{
	/** Tastenmatrix, die zur Erzeugung der Tastatur benötigt wird */
	public ArrayList<ArrayList<FunctionInputKeyboardKey>>	keys;
	
	/**
	 * Konstruktor für eine KeyboardSeite
	 * @param k
	 */
	public FunctionInputKeyboardPage(ArrayList<ArrayList<FunctionInputKeyboardKey>> k)
	{
		// Keeps the caller's list itself, so later changes to it show in this page.
		keys = k;
	}
	
	/**
	 * x selects the row, y the key within that row.
	 */
	public String getBeschrifung(int x, int y)
	{
		return keys.get(x).get(y).getKeyboardString();
	}
	
	public ArrayList<ArrayList<FunctionInputKeyboardKey>> getKeys()
	{
		return keys;
	}
	
	public ArrayList<FunctionInputKeyboardKey> getKeyboardrow(int i)
	{
		return keys.get(i);
	}
}
