/*
 * Holds localized strings as public static fields that NLS fills from the messages properties
 * bundle when the class is first loaded. Each field takes the value of the bundle key with the
 * same name, so renaming a field means renaming its key as well. Other code, such as the toolbar's
 * no-selection warning, reads these fields directly.
 */
package com.ibm.notes.view.container.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name that NLS resolves; the properties file must sit at this package path.
	 */
	private static final String BUNDLE_NAME = "com.ibm.notes.view.container.internal.messages"; //$NON-NLS-1$

	/**
	 * Never assigned in this class; every field like this gets its value only from the bundle
	 * through the static initializer below.
	 */
	public static String BaseNotesViewContainer_publishException;

	public static String BaseNotesViewContainer_NotesException;

	public static String BaseNotesViewContainer_NotesException_SuggestedLandmarks;
	public static String BaseNotesViewContainer_Sorting_Collection;
	public static String NVLandmarkIdentifier_ErrorBuildingLandmark;
	public static String NotesViewContainer_LandmarkToolBarException;
	public static String NotesViewContainer_InvalidURL;

	public static String SelectionTab_37;
	public static String SelectionTab_41;
	public static String SelectionTab_Description;
	public static String SelectionTab_SelectionOutput;
	public static String SelectionTab_PropertyName;
	public static String SelectionTab_Type;
	public static String SelectionTab_Formula;
	public static String SelectionTab_Formula_help;
	public static String SelectionTab_Total_help;
	public static String SelectionTab_Count_help;
	public static String SelectionTab_Add;
	public static String SelectionTab_Add_ToolTip;
	public static String SelectionTab_Column_help;
	public static String SelectionTab_Delete;
	public static String SelectionTab_Delete_ToolTip;
	public static String SelectionTab_Edit_Button;
	public static String SelectionTab_Edit_Button_Tip;
	public static String SelectionTab_New_Property;
	public static String SelectionTab_Min_help;
	public static String SelectionTab_Max_help;
	public static String SelectionTab_Average_help;
	public static String SelectionTab_SortByField;
	public static String SelectionTab_SortByField_help;


	public static String ToolBar_SelectCreateProperty;
	public static String ToolBar_SelectFieldType;
	public static String ToolBar_AddAction;
	public static String ToolBar_SaveAndApplyChanges;
	/**
	 * Shown as a warning by LandmarkToolBar when the field control gains focus while no document
	 * is current.
	 */
	public static String ToolBar_NoSelection;

	public static String ViewContainer_2;
	public static String ViewContainer_3;
	public static String ViewContainer_4;
	public static String Selection_published;

    public static String ViewContainer_SetNotesViewURLAction;
    public static String ViewContainer_SetNotesViewURLProperty;
    public static String ViewContainer_SetNotesViewURLDescription;


	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class serves only as a holder of static strings.
	 */
	private Messages() {
	}
}
