/*
 * Describes one keyboard key: the label shown on its button, the text delivered to the listener
 * when it is pressed, and a background color that stays 0 until set.
 */
package de.zalnedor.mathematics.graph.professional;

/**
 * Eine ButtonBeschreibung zur Generierung der entsprechenden Tasten auf dem InputKeyboard
 */
public class FunctionInputKeyboardKey
{
	private String	keyBoardString;
	private String	inputString;
	private int		backColor;
	
	public FunctionInputKeyboardKey(String keyboardString, String inputString)
	{
		keyBoardString = keyboardString;
		this.inputString = inputString;
	}
	
	public String getKeyboardString()
	{
		return keyBoardString;
	}
	
	public String getInputString()
	{
		return inputString;
	}
	
	public void setBackgroundColor(int col)
	{
		backColor = col;
	}
	
	public int getBackgroundColor()
	{
		return backColor;
	}
}
