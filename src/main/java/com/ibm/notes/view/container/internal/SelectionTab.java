/*
 * Provides a landmark editor tab that binds wired property names to actions and fields for a
 * "selection" event, and stores a sort-by field. activating() reads the operations of the first
 * event of the first landmark and keeps only those whose property id is still an available wired
 * property. It fills a three-column table from them and loads the Base64 sort-by value into a
 * combo. Users change rows through buttons and the inline editors opened by editInline, and tab
 * keys move the editor between cells. deActivating() rebuilds the wired properties and a single
 * "*" landmark from the rows, then saves the sort-by value re-encoded. Each row keeps its Action
 * as item data under the key String.valueOf(COL_TYPE), and sortColumn and deActivating read it
 * back from there.
 */
package com.ibm.notes.view.container.internal;

import com.ibm.notes.view.container.actions.BaseOutputOnlyAction;
import com.ibm.notes.view.container.views.BaseNotesViewContainer;
import com.ibm.rcp.ca.utils.componentconfig.WiredProperty;
import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.composite.container.core.actions.Action;
import com.ibm.rcp.composite.container.core.internal.registry.ContainerRegistry;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.AbstractLandmarkEditorTab;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Event;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Landmark;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.LandmarkFactory;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Operation;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class represents the Output Tab which will be used in the
 * landmark editor. It implements the methods specified in the abstract class
 * AbstractLandmarkEditorTab.
 */
public class SelectionTab extends AbstractLandmarkEditorTab {

	/**
	 * Property key holding the Base64 encoded sort-by field
	 */
	public static final String COM_IBM_NOTES_SELECTION_SORTBY = "com.ibm.notes.selection.sortby"; //$NON-NLS-1$

	/**
	 * The logger is named after the package, not the class; CLAZZ supplies the class name for
	 * entering/exiting records.
	 */
	private Logger logger = Logger.getLogger(SelectionTab.class
			.getPackage().getName());

	private static final String CLAZZ = SelectionTab.class.getName();

	/**
	 * Preference key under which deActivating stores the joined WiredProperty strings of every
	 * distinct property name in the table.
	 */
	private static final String WIREDPROPERTIES = "com.ibm.rcp.WiredProperties";

	/**
	 * Joins the WiredProperty preference strings, for example "p1;p2".
	 */
	public static final String PREF_SEPARATOR = ";"; //$NON-NLS-1$

	/**
	 * Created lazily by getImage and released by dispose.
	 */
	private Image imgLM;

	public static final String EMPTY_STR = ""; //$NON-NLS-1$

	private Button _addBtn;

	private Button _deleteBtn;

	private Button _editBtn;

	private Table _table = null;

	/**
	 * Holds the currently open inline editor; each editInline call replaces it with a new one.
	 */
	private TableBaseEditor _editor;

	private Label _helpLabel;
	
	/**
	 * Column indices of the table; COL_COUNT is the column count and serves as the modulus when
	 * tabbing wraps between cells.
	 */
	private int COL_NAME=0;
	private int COL_TYPE=1;
	private int COL_FIELD=2;
	private int COL_COUNT=3;

	private Label _sortLabel;

	private Combo _sortEntry;


	public SelectionTab() {
		super();
	}

	public void activating() {
		logger.entering(CLAZZ, "activating"); //$NON-NLS-1$
		_table.removeAll();
		StringBuffer sb = new StringBuffer();
		int i;
		// Only the first event of the first landmark is read, which matches the single landmark
		// with one event that deActivating writes.
		Landmark[] marks = this.containerUtil.getLandmarks(sb);
		if (marks.length > 0) {
			Event event = marks[0].getEvents()[0]; // we know this is mine
			Operation[] ops = event.getOperations();
			// Maps each available property id to its display name, so that operations whose
			// property is no longer offered are dropped below.
			Hashtable propIDs = new Hashtable();
			List wps = this.containerUtil.getAvailableProperties();
			for (i=0; i<wps.size(); i++){
				WiredProperty wp = (WiredProperty)wps.get(i);
				propIDs.put(wp.getId(), wp.getDisplayName());
			}
			for (i=0; i<ops.length; i++) {
				Operation op = ops[i];
				String propName = (String)propIDs.get(op.getProperty());
				if (propName == null ) {
					continue;
				}
				TableItem item = new TableItem(_table,SWT.NONE);
				String field = op.getField();
				String fID = op.getType();
				// The operation type is an action id; when no action is registered under it, the
				// formula action is used instead.
				Action a = ContainerRegistry._instance.getAction(this.containerUtil.getAppContainer().getPrimaryId(), fID);
				if (a == null) {
					a = ContainerRegistry._instance.getAction(
							this.containerUtil.getAppContainer().getPrimaryId(),
							"com.ibm.notes.view.container.actions.formula");
				}
				item.setText(COL_NAME, propName);
				if (a != null) {
					// The row keeps the Action object itself, because deActivating needs its id
					// and class, not the displayed name.
					item.setData(String.valueOf(COL_TYPE),a);
					item.setText(COL_TYPE, a.getName());
				}
				item.setText(COL_FIELD, field);
			}
			// Delete and edit start enabled only when at least one row was loaded, and the first
			// row is then selected.
			boolean enable = _table.getItemCount() > 0;
			if (enable) {
				_table.setSelection(0);
			}
			_deleteBtn.setEnabled(enable);
			_editBtn.setEnabled(enable);
		}

		// The combo is rebuilt on every activation; the saved value is added first so that the
		// suggestion loop can skip it.
		_sortEntry.removeAll();
		String sort = propMgr.getProperty(COM_IBM_NOTES_SELECTION_SORTBY);
		if (sort != null && sort.length() > 0) {
			_sortEntry.setText(new String(Base64.decodeBase64(sort.getBytes())));
			_sortEntry.add(_sortEntry.getText());
		} else {
			_sortEntry.setText(EMPTY_STR);
		}
		Object [] suggestedFields = this.containerUtil.getSuggestedFields("Form", "*").toArray();
		for (i=0; i<suggestedFields.length; i++) {
			String tmp = suggestedFields[i].toString();
			// Only the saved value is filtered out; repeats among the suggestions themselves are
			// added as they come.
			if (! tmp.equals(_sortEntry.getText())) {	// skip duplicates
				_sortEntry.add(tmp);
			}
		}
		// Rows are always shown sorted by property name after loading.
		sortColumn(COL_NAME);		
		logger.exiting(CLAZZ, "activating"); //$NON-NLS-1$

	}

	public boolean deActivating() {
		logger.entering(CLAZZ, "deactivating"); //$NON-NLS-1$
		int count = _table.getItemCount();
		// Maps property names to their WiredProperty
		Hashtable hsPropNames = new Hashtable();
		StringBuffer wps = new StringBuffer();
		List operations = new ArrayList();
		for (int i = 0; i < count; i++) {
			TableItem item = _table.getItem(i);
			String propName = item.getText(COL_NAME).trim();
			String type = item.getText(COL_TYPE).trim();
			// The action is read back from item data; its id, not the visible type text, is what
			// gets saved.
			Action a = (Action)(item.getData(String.valueOf(COL_TYPE)));
			String fType = a.getId();
			String field = item.getText(COL_FIELD).trim();
			// If any are zero-length, then don't save this operation.
			if (propName.length() == 0 || fType.length() == 0 || field.length() == 0) {
				continue;
			}
			String propID;
			// Rows that share a property name reuse one WiredProperty, so it is written once; two
			// rows named "Author" yield one property and two operations.
			WiredProperty wp = (WiredProperty)hsPropNames.get(propName);
			if (wp == null) {
				propID = buildPropId(propName);
				// The flag depends on the action class: "o" for output-only actions, "b" for all
				// others.
				if (a instanceof BaseOutputOnlyAction){
					wp = new WiredProperty(propID, propName, null, "o");
				} else {
					wp = new WiredProperty(propID, propName, null, "b");
				}
				hsPropNames.put(propName, wp);
				// The separator goes before every entry except the first.
				if (wps.length() >0){
					wps.append(PREF_SEPARATOR);
				}
				wps.append(wp.toPrefString());
				// Each newly built property id gets an initial value taken from the messages.
				propMgr.setProperty(propID, Messages.SelectionTab_37);
			} else {
				propID = wp.getId();
			}
			Operation op = LandmarkFactory.createOperation(fType, propID, field);
			operations.add(op);
		}
		// Written even when no row qualifies, in which case the stored value is empty.
		propMgr.setProperty(WIREDPROPERTIES, wps.toString());
				
		// Previous landmarks for "Form" are replaced by one landmark matching "*" with a single
		// "selection" event holding every collected operation.
		Landmark mark = LandmarkFactory.createLandmark();
		mark.setExpression("*");
		Event event = LandmarkFactory.createEvent();
		event.setId("selection");
		event.setOperations((Operation[])operations.toArray(new Operation[operations.size()]));
		mark.setEvents(new Event[] {event});
		this.containerUtil.setLandmarks(new Landmark[] { mark }, "Form");
		
		// save the SortBy entry
		String sort = _sortEntry.getText();
		// A non-empty sort value is stored Base64-encoded and an empty one clears the key,
		// mirroring the decoding in activating.
		if (sort != null && sort.length() > 0) { 
			propMgr.setProperty(COM_IBM_NOTES_SELECTION_SORTBY, new String(Base64.encodeBase64(sort.getBytes())));
		} else {
			propMgr.setProperty(COM_IBM_NOTES_SELECTION_SORTBY, EMPTY_STR);
		}

		
		logger.exiting(CLAZZ, "deactivating"); //$NON-NLS-1$
		// Leaving the tab is never refused.
		return true;
	}

	/**
	 * Builds a two-column grid: the table spans five rows on the left, add, edit, delete and a
	 * spacer fill the right, and the sort panel and help label follow below.
	 */
	public Control createControl(Composite parent) {
		logger.entering(CLAZZ, "createControl"); //$NON-NLS-1$
		Composite panel = new Composite(parent, SWT.NONE);
		GridData grid = new GridData();
		grid.grabExcessHorizontalSpace = true;
		grid.grabExcessVerticalSpace = true;
		grid.horizontalAlignment = GridData.FILL;
		grid.verticalAlignment = GridData.FILL;
		panel.setLayoutData(grid);

		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.numColumns = 2;
		panel.setLayout(layout);

		_table = new Table(panel, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);

		grid = new GridData();
		grid.verticalSpan = 5;
		grid.grabExcessHorizontalSpace = true;
		grid.grabExcessVerticalSpace = true;
		grid.horizontalAlignment = GridData.FILL;
		grid.verticalAlignment = GridData.FILL;
		grid.heightHint = 200;
		grid.widthHint = 400;
		_table.setLayoutData(grid);

		_table.setHeaderVisible(true);
		_table.setLinesVisible(true);

		// A double-click checks each cell's bounds on the clicked row and opens the inline editor
		// on the column that contains the point.
		_table.addListener(SWT.MouseDoubleClick, new Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event event) {
				Point pt = new Point(event.x, event.y);
				TableItem item = _table.getItem(pt);
				if (item != null) {
					for (int i = 0; i < _table.getColumnCount(); i++) {
						Rectangle rect = item.getBounds(i);
						if (rect.contains(pt)) {
							editInline(item, i);
							return;
						}
					}
				}
			}
		});

		// Edit and delete follow whether any row is selected, and the help label follows the
		// selected row's action.
		_table.addListener(SWT.Selection, new Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				boolean hasItems = (_table.getSelectionIndex()!=-1);
				_deleteBtn.setEnabled(hasItems);
				_editBtn.setEnabled(hasItems);
				showHelp();
			}
		});

		// Clicking a header sorts the rows by that column.
		TableColumn tc = new TableColumn(_table, SWT.NONE);
		tc.setText(Messages.SelectionTab_PropertyName);
		tc.setWidth(200);
		tc.addListener(SWT.Selection, new Listener(){
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				sortColumn(COL_NAME);
			}
		});

		tc = new TableColumn(_table, SWT.NONE);
		tc.setText(Messages.SelectionTab_Type);
		tc.setWidth(100);
		tc.addListener(SWT.Selection, new Listener(){
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				sortColumn(COL_TYPE);
			}
		});

		tc = new TableColumn(_table, SWT.NONE);
		tc.setText(Messages.SelectionTab_Formula);
		tc.setWidth(300);
		tc.addListener(SWT.Selection, new Listener(){
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				sortColumn(COL_FIELD);
			}
		});

		_addBtn = new Button(panel, SWT.PUSH);
		_addBtn.setText(Messages.SelectionTab_Add);
		_addBtn.setToolTipText(Messages.SelectionTab_Add_ToolTip);
		_addBtn.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false));
		_addBtn.addListener(SWT.Selection, new Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event event) {
				// If there is currently a selection then insert the new row
				// above that row
				int index = _table.getSelectionIndex();
				// With no selection the new row is appended at the end.
				if (index == -1) {
					index = _table.getItemCount();					
				} 

				TableItem item = new TableItem(_table, SWT.NONE, index);

				item.setText(COL_NAME, Messages.SelectionTab_New_Property);
				// New rows default to the formula action with an empty field, and editing starts
				// on the name cell.
				Action a = ContainerRegistry._instance.getAction(
						containerUtil.getAppContainer().getPrimaryId(),
						"com.ibm.notes.view.container.actions.formula");
				item.setData(String.valueOf(COL_TYPE),a);
				item.setText(COL_TYPE,a.getName());
				item.setText(COL_FIELD, EMPTY_STR);
				_table.setSelection(index);
				// edit the item
				editInline(item, COL_NAME);
			}
		});

		_editBtn = new Button(panel, SWT.PUSH);
		_editBtn.setText(Messages.SelectionTab_Edit_Button);
		_editBtn.setToolTipText(Messages.SelectionTab_Edit_Button_Tip);
		_editBtn.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false));
		_editBtn.addListener(SWT.Selection, new Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event event) {
				int index = _table.getSelectionIndex();
				// If there is currently a selection then edit that row
				if (index != -1) {
					TableItem item = _table.getItem(index);
					// edit the item
					editInline(item, COL_NAME);
				}
			}
		});

		_deleteBtn = new Button(panel, SWT.PUSH);
		_deleteBtn.setText(Messages.SelectionTab_Delete);
		_deleteBtn.setToolTipText(Messages.SelectionTab_Delete_ToolTip);
		_deleteBtn.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false,
				false));
		_deleteBtn.addListener(SWT.Selection, new Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event event) {
				// Every selected row is removed; afterwards nothing is selected, so both buttons
				// are disabled.
				_table.remove(_table.getSelectionIndices());
				_deleteBtn.setEnabled(false);
				_editBtn.setEnabled(false);
			}
		});

		// The spacer spans two rows so that the three buttons plus this cell match the table's
		// vertical span of five.
		Label spacer = new Label(panel, SWT.WRAP);
		grid = new GridData();
		grid.verticalSpan = 2;
		spacer.setLayoutData(grid);

		// sort entry
		Composite sortPanel = new Composite(panel, SWT.NONE);
		grid = new GridData();
		grid.verticalSpan = 2;
		sortPanel.setLayoutData(grid);
		
		GridLayout sortLayout = new GridLayout();
		sortLayout.marginWidth = 10;
		sortLayout.marginHeight = 10;
		sortLayout.numColumns=4;
		sortPanel.setLayout(sortLayout);
		_sortLabel = new Label(sortPanel, SWT.NONE);
		_sortLabel.setText(Messages.SelectionTab_SortByField);
		grid = new GridData();
		grid.horizontalSpan = 1;
		_sortLabel.setLayoutData(grid);

		_sortEntry = new Combo(sortPanel, SWT.NONE);
		grid = new GridData();
		grid.horizontalSpan = 3; 
		grid.minimumWidth=300;
		grid.grabExcessHorizontalSpace = true;
		_sortEntry.setLayoutData(grid);
		_sortEntry.setVisibleItemCount(20);
		// On focus the combo warns when no current document exists, because suggested fields may
		// then be unavailable, and shows its help text; on losing focus the label is cleared.
		_sortEntry.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {	
				AppContainer container = containerUtil.getAppContainer();
				if (((BaseNotesViewContainer) container).getCurrentDocumentId() == null){
					messageProvider.setErrorMessage(Messages.ToolBar_NoSelection);
				}
				_helpLabel.setText(Messages.SelectionTab_SortByField_help);
			}
			public void focusLost(FocusEvent e) {
				_helpLabel.setText(EMPTY_STR);	
			} 
		});

		_helpLabel = new Label(panel, SWT.WRAP);
		grid = new GridData();
		grid.horizontalSpan =  2;
		grid.verticalSpan = 2;
		grid.grabExcessHorizontalSpace = true;
		grid.grabExcessVerticalSpace = true;
		grid.horizontalAlignment = GridData.FILL;
		grid.verticalAlignment = GridData.FILL;
		grid.heightHint = 30;
		grid.widthHint = 400;
		_helpLabel.setLayoutData(grid);

		// The table has no rows yet, so this returns without changing the label.
		showHelp();
		logger.exiting(CLAZZ, "createControl"); //$NON-NLS-1$

		return panel;
	}

	/**
	 * Shows the help text of the selected row's action; with no selection or no help text the
	 * label keeps its current text.
	 */
	private void showHelp(){
		int index = _table.getSelectionIndex();
		if (index == -1) {
			return;
		}
		TableItem item = _table.getItem(index);
		Action a = (Action)item.getData(String.valueOf(COL_TYPE));
		if (a != null && a.getHHelp()!= null){
			_helpLabel.setText(a.getHHelp());
		}		
	}
	
	/**
	 * Only the cached image is released here; widgets belong to the parent composite.
	 */
	public void dispose() {
		// Dispose the image
		if (imgLM != null) {
			imgLM.dispose();
			imgLM = null;
		}
	}

	public String getDescription() {
		return Messages.SelectionTab_Description;
	}

	public Image getImage() {
		if (imgLM==null) {
			// Created once and cached until dispose resets the field.
			imgLM= Activator.getImageDescriptor("/icons/noteslandmark.png").createImage();
		}
		return imgLM;
	}

	public String getTitle() {
		return Messages.SelectionTab_SelectionOutput;
	}

	/**
	 * Opens an editor fitted to the column: free text for the name, a combo of registered
	 * suggested actions for the type, and a combo of fields for the field column. The close
	 * listener writes the value back to the row.
	 */
	private void editInline(final TableItem item, int col) {
		logger.entering(CLAZZ, "editInline", new Object[] { item,
				new Integer(col) }); //$NON-NLS-1$
		AppContainer appContainer = containerUtil.getAppContainer();
		String name = item.getText(col);
		if (col == COL_NAME) {
			_editor = new TableTextEditor(_table);

		} else if (col == COL_TYPE) {
			List tmp = new ArrayList();
			// Suggested action keys with no registered action are skipped.
			Map actionKeys = this.containerUtil.getSuggestedActions();
			for (Iterator it = actionKeys.entrySet().iterator(); it.hasNext();){
				Map.Entry e = (Map.Entry)it.next();
				String key = (String)e.getKey();
				Action a = ContainerRegistry._instance.
						getAction(appContainer.getPrimaryId(), key);
				if (a != null) {
					tmp.add(a);					
				}
			}
			_editor = new TableComboEditor(_table, tmp, false);

		} else { // must be field
			// The warning is shown, but the editor still opens.
			if (((BaseNotesViewContainer) appContainer).getCurrentDocumentId() == null){
				messageProvider.setErrorMessage(Messages.ToolBar_NoSelection);
			}
			Action a = (Action)item.getData(String.valueOf(COL_TYPE));
			if (a != null) {
				// Field suggestions come from the row's action; without one, the form's suggested
				// fields are used.
				List suggestedFields = a.getSuggestedFields(appContainer,null,null);
				_editor = new TableComboEditor(_table, suggestedFields,true);
			} else {
				_editor = new TableComboEditor(_table, this.containerUtil.getSuggestedFields("Form", "*"),true);
			}
		}

		// One listener serves close, tab-next and tab-previous events, and event.index names the
		// edited column.
		Listener closeListener = new Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event event) {
				if (item.isDisposed()) {
					return;
				}
				// If the value is empty, reopen the editor on the same cell
				if (event.text.length() == 0) {
					editInline(item,event.index);
					return;
				} 
				
				// if there has been a change to the type then we need to
				// dump the field name
				if (event.index==COL_TYPE) {
					if (! item.getText(COL_TYPE).equals(event.text)) {
						item.setText(COL_FIELD, EMPTY_STR);
					} 
					showHelp();
				}
				item.setText(event.index, event.text);
				
				// tab next moves to the next column, tab previous to the previous one
				if (event.type == TableBaseEditor.EDITOR_TAB_NEXT) {
					// Tabbing wraps around the row: tab-next from the field column gives (2 + 1) %
					// 3 = 0, the name column; tab-previous from the name column gives (0 - 1 + 3)
					// % 3 = 2.
					editInline(item, (event.index + 1) % COL_COUNT);
				} else if (event.type == TableBaseEditor.EDITOR_TAB_PREVIOUS) {
					editInline(item, (event.index - 1 + COL_COUNT) % COL_COUNT);
				}
			}
		};

		_editor.addListener(TableBaseEditor.EDITOR_CLOSED, closeListener);
		_editor.addListener(TableBaseEditor.EDITOR_TAB_NEXT, closeListener);
		_editor.addListener(TableBaseEditor.EDITOR_TAB_PREVIOUS, closeListener);

		// The editor starts with the cell's current text.
		_editor.open(item, col, name);

		logger.exiting(CLAZZ, "editInline"); //$NON-NLS-1$
	}

	/*
	 * Builds a property id from the given name: the name is split on
	 * punctuation and spaces, and the parts are joined with underscores.
	 */
	private String buildPropId(String id) {
		// Consecutive separators collapse because empty tokens are skipped, so "Due  Date.x"
		// becomes "Due_Date_x"; a name made only of separators yields an empty id.
		String terminators = "~`!@#$^&*()<>,.?/+=\\|}{[]\" ";
		String propID = "";

		StringTokenizer st = new StringTokenizer(id, terminators, false);
		while (st.hasMoreTokens()) {
			propID += st.nextToken();
			if (st.hasMoreTokens()) {
				propID += "_";
			}
		}
		return propID;
	}
	
	/**
	 * Sorts the table based on the specified column.
	 */
	private void sortColumn(int col){
		// Insertion sort by recreation: each row moves before the first earlier row whose value
		// collates strictly greater, so equal values keep their order. With names "B", "A", row
		// "A" is recreated at index 0.
		TableItem[] items = _table.getItems();
		Collator collator = Collator.getInstance(Locale.getDefault());
		for (int i = 1; i < items.length; i++) {
			String value1 = items[i].getText(col);
			// Insert the item into the correct position
			for (int j = 0; j < i; j++) {
				String value2 = items[j].getText(col);
				if (collator.compare(value1, value2) < 0) {
					String[] values = { items[i].getText(COL_NAME),
							items[i].getText(COL_TYPE),
							items[i].getText(COL_FIELD) };
					Action a = (Action)items[i].getData(String.valueOf(COL_TYPE));
					// Moving a row means disposing it and recreating it with its three texts and
					// its action; other item state is not carried over.
					items[i].dispose();
					TableItem item = new TableItem(_table, SWT.NONE, j);
					item.setText(values);
					item.setData(String.valueOf(COL_TYPE),a);
					
					// The item array is fetched again because the move shifted the rows.
					items = _table.getItems();
					break;
				}
			}
		}
	}

}
