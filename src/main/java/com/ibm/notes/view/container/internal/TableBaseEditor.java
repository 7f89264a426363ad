package com.ibm.notes.view.container.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Base for in-place cell editors. Subclasses create a control in open and route its Traverse,
 * Modify, Deactivate and Dispose events to textListener, which ends the edit and reports how it
 * ended.
 */
abstract class TableBaseEditor {

	/**
	 * These codes are both the keys for addListener and the type of the Event passed to listeners,
	 * so they must stay distinct.
	 */
	public static final int EDITOR_CANCELLED = 0;
	public static final int EDITOR_CLOSED = 1;
	public static final int EDITOR_TAB_NEXT = 2;
	public static final int EDITOR_TAB_PREVIOUS = 3;
	
	
	protected static final String CLASSNAME = TableTextEditor.class.getName();
	
	protected static final Logger logger = Logger.getLogger("com.ibm.notes.view.container");

	protected List _cancelledListeners = new ArrayList();
	protected List _closeListeners = new ArrayList();
	protected List _tabNextListeners = new ArrayList();
	protected List _tabPreviousListeners = new ArrayList();
	
	protected Table _table;
	
	protected TableItem _item;
	protected int _column;
	
	public abstract void focusText();
	public abstract TableItem getItem();
	public abstract String getText();
	public abstract void dispose();

	public abstract Rectangle getBounds();
	public abstract int getTextMargin();
	public abstract void setBounds(Rectangle bounds);

	public abstract void open(TableItem item, int column, String initial_text);
	
	public TableBaseEditor(Table table) {
		_table = table;
	}
	
	/**
	 * Listens for selection events in the table scroll bars
	 */
	protected Listener _scrollSelectListener = new Listener() {
		public void handleEvent(Event e)
		{
			// Taking focus away from the editor control lets a scroll end the edit through the
			// Deactivate case below.
			_table.forceFocus();
		}
	};
	
	
	/**
	 * Detect events that required action on the table edit control
	 */
	protected Listener textListener = new Listener() {
		public void handleEvent(final Event e) 
		{
			int eventType = -1;
			boolean fClose = false;
			boolean fCancel = false;
			
			// Read before the close path disposes the control, so listeners still get the final
			// value.
			String text = TableBaseEditor.this.getText();
			
			switch (e.type) 
			{
				// stop listening to the scroll bars once the editor is gone
				case SWT.Dispose:
					// open adds these listeners on every call, so this removal keeps them from
					// piling up across edits.
					_table.getHorizontalBar().removeListener(SWT.Selection, _scrollSelectListener);
					_table.getVerticalBar().removeListener(SWT.Selection, _scrollSelectListener);
					break;
					
				// resize text editor when text changes
				case SWT.Modify:
					{
						Rectangle rect = TableBaseEditor.this.getBounds();
						// Only the height follows the text; position and width stay as open set
						// them.
						rect.height = TableBaseEditor.this.getHeightForString(text);
						TableBaseEditor.this.setBounds(rect);
					}
					break;
					
					// close the text editor when it is deactivated
				case SWT.Deactivate:
					{
						fClose = true;
					}
					break;
					
					// detect traversal events
				case SWT.Traverse:
					{
						switch(e.detail)
						{
							// return keypress
							case SWT.TRAVERSE_RETURN:
								// Shift+Return and Ctrl+Return do not close, so the control keeps
								// the key.
								if ((e.stateMask & SWT.SHIFT) == 0 && (e.stateMask & SWT.CTRL) == 0)
								{
									fClose = true;
								}
								break;
								
								// escape keypress
							case SWT.TRAVERSE_ESCAPE:
								fClose = true;
								fCancel = true;
								break;
								
								// tab keypress
							case SWT.TRAVERSE_TAB_NEXT:
								fClose = true;
								eventType = EDITOR_TAB_NEXT;
								break;
								
								// shift-tab keypress
							case SWT.TRAVERSE_TAB_PREVIOUS:
								fClose = true;
								eventType = EDITOR_TAB_PREVIOUS;
								break;
						}
					}
					break;	
			}
			
			// if close widget was set, close widget and notify listeners
			if (fClose)
			{
				// set the event type
				if (fCancel)
				{
					// Escape reports cancelled even though it also closes; -1 here means Return or
					// Deactivate, which report closed.
					eventType = EDITOR_CANCELLED;
				}
				else if(eventType == -1)
				{
					eventType = EDITOR_CLOSED;
				}				
				// Disposing re-enters this listener with SWT.Dispose, which leaves fClose false,
				// so each edit notifies only once.
				TableBaseEditor.this.dispose();
				TableBaseEditor.this.notifyListeners(eventType, text);
			}
		}
	};

	/**
	 * Add SWT style listener
	 */
	public void addListener(int eventType, Listener listener)
	{
		// get the list of listeners by event type
		switch(eventType)
		{
			// Unknown event types are ignored, and a listener added twice is called twice.
			case EDITOR_CANCELLED:
				_cancelledListeners.add(listener);
				break;
			case EDITOR_CLOSED:
				_closeListeners.add(listener);
				break;
			case EDITOR_TAB_NEXT:
				_tabNextListeners.add(listener);
				break;
			case EDITOR_TAB_PREVIOUS:
				_tabPreviousListeners.add(listener);
				break;
		}
		
	}

	/**
	 * Notifies listeners of a given event type
	 * 
	 * @param eventType editor event type
	 * @param newText new table item text
	 */
	private void notifyListeners(int eventType, String newText)
	{
		logger.entering(CLASSNAME, "notifyListeners");
		List listeners = null;
		
		// get the list of listeners by event type
		switch(eventType)
		{
			case EDITOR_CANCELLED:
				listeners = _cancelledListeners;
				break;
			case EDITOR_CLOSED:
				listeners = _closeListeners;
				break;
			case EDITOR_TAB_NEXT:
				listeners = _tabNextListeners;
				break;
			case EDITOR_TAB_PREVIOUS:
				listeners = _tabPreviousListeners;
				break;
		}
		
		// notify edit close listeners 
		if(listeners != null)
		{
			// widget is the table, item and index identify the edited cell, and text is the final
			// value.
			Event event = new Event();
			
			event.widget = _table;
			event.item = _item;
			event.index = _column;
			event.type = eventType;
			event.text = newText;
			 
			for(Iterator it = listeners.iterator(); it.hasNext(); )
			{
				Listener listener = (Listener) it.next();
				listener.handleEvent(event);
			}
		}
		logger.exiting(CLASSNAME, "notifyListeners");
	}

	/**
	 * Open the text widget for the selected row,column
	 * 
	 * @param row table item row
	 * @param column table column
	 * @param initial_text initial text widget value
	 */
	public void open(int row, int column, String initial_text)
	{
		// row must be a valid item index, or Table.getItem throws.
		open(_table.getItem(row), column, initial_text);
 	}
	
	/**
	 * Calculates and returns the height for the text widget given the current
	 * bounds of the table item
	 * 
	 * @param text initial table item text
	 * 
	 * @return text widget height
	 */
	protected int getHeightForString(String text)
	{
		// Needs _item set by open; only the row's y is used. With y 180, client height 200 and
		// text height 15 plus a margin of 3 on each side, 21 is cut to 20.
		Rectangle imgBound = _item.getBounds();

		// Calculate the height of the text widget based on the string being edited
		Rectangle clientArea = _table.getClientArea();
		GC gc = new GC(_table);
		Point size = gc.textExtent(text);
		gc.dispose();

		// Set the height to the string height + the text margin on both sides
		int height = size.y + 2*getTextMargin();

		// Ensure that the editor won't exceed the client area
		if (imgBound.y + height > clientArea.height)
			height = clientArea.height - imgBound.y;
		return height;
	}

	
}
