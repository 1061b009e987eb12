/*
 * Holds one row of the settings list: the title is fixed at construction and everything else is
 * set later, so unset fields stay null, false or 0.
 */
package de.zalnedor.mathematics.graph.professional;

public class SettingsItem {

	private String title;
	private String description;
	private boolean showCheckbox;
	private boolean checkBoxChecked;
	/**
	 * SettingsBaseAdapter compares this value between neighbouring items; adjacent items with
	 * equal ids share one header.
	 */
	private int sectionId;
	private String sectionTitle;
	
	public SettingsItem(String title){
		this.title = title;
	}
	
	public void setDescription(String desc){
		description = desc;
	}
	
	public void setShowCheckbox(boolean show){
		showCheckbox = show;
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getDescription(){
		return description;
	}
	
	public boolean getShowCheckBox(){
		return showCheckbox;
	}
	
	public void setSectionId(int id){
		sectionId = id;
	}
	
	public void setSectionTitle(String sectionTitle){
		this.sectionTitle = sectionTitle;
	}
	
	public int getSectionId(){
		return sectionId;
	}
	
	public String getSectionTitle(){
		return sectionTitle;
	}
	
	public boolean getCheckBoxChecked(){
		return checkBoxChecked;
	}
	
	public void setCheckBoxChecked(boolean checked){
		checkBoxChecked = checked;
	}
}
