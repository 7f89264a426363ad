/*
 * Places a drop-down Combo over one table cell so the user can pick one of the given suggestions
 * or, when editable, type a value. open positions the combo from the cell's bounds, fills it with
 * each suggestion's text, and stores each suggestion object on the combo under its index as a
 * string. Picking an entry copies the matching suggestion object onto the TableItem, keyed by the
 * column number. Keys, focus loss and disposal go to the base class's textListener, which resizes
 * the combo or disposes it and notifies the registered listeners.
 */
package com.ibm.notes.view.container.internal;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class TableComboEditor extends TableBaseEditor
{
	public static final int EDITOR_CANCELLED = 0;
	public static final int EDITOR_CLOSED = 1;
	
	private static final int TEXT_MARGIN = 5;

	private Combo _combo;

	private List _suggestions = null;
	private boolean _editable = false;
	
	
	public TableComboEditor(Table table, List suggestions, boolean editable)
	{
		super(table);
		
		_suggestions = suggestions;
		_editable = editable;
	}
	
	public void open(TableItem item, int column, String initial_text)
	{
		// ENTRY: opening
		logger.entering(CLASSNAME, "open");
		
		_item = item;
		_column = column;
		
		if(initial_text == null)
			initial_text = _item.getText(_column);

		// A negative x means the column is scrolled out of view, so it is shown and the bounds are
		// read again.
		Rectangle bounds = _item.getBounds(column);
		if (bounds.x < 0)
		{
			_table.showColumn(_table.getColumn(column));
			bounds = _item.getBounds(column);
		}
		// column is visible
		if (bounds.y < 0)
		{
			_table.showItem(_item);
			bounds = _item.getBounds(column);
		}		
		// item is visible
		
		Rectangle availBounds = _table.getClientArea();
		// Clips the width to the client area, for example: area x 0, width 300, cell x 250, width
		// 100 gives 50, then 49.
		if (bounds.x + bounds.width > availBounds.x + availBounds.width)
		{
			bounds.width = availBounds.x + availBounds.width - bounds.x;
			bounds.width--;
		}
		// clipped column
		
		bounds.height = getHeightForString(initial_text);
		
		// Extends the control one pixel past each side of the cell and two pixels above it.
		bounds.x -= 1;
		bounds.y -= 2;
		bounds.width += 2;
		
		// Disposing an earlier combo runs its Dispose handler, which removes the scroll-bar
		// listeners before they are added again below.
		if (_combo != null && !_combo.isDisposed())
		{
			_combo.dispose();
		}
		
		// apply the listener for scrolling closes
		_table.getHorizontalBar().addListener(SWT.Selection, _scrollSelectListener);
		_table.getVerticalBar().addListener(SWT.Selection, _scrollSelectListener);
		
		int style = SWT.BORDER;
		int combo_style = 0;
		// An editable combo accepts typed text; otherwise READ_ONLY limits the value to the list.
		if (_editable) combo_style |= SWT.DROP_DOWN;
		else combo_style |= SWT.DROP_DOWN | SWT.READ_ONLY;
		_combo = new Combo(_table, style | combo_style);
		_combo.setBounds(bounds);
		_combo.setText(initial_text);
		_combo.addListener(SWT.Traverse, textListener);
		_combo.addListener(SWT.Modify, textListener);
		_combo.addListener(SWT.Deactivate, textListener);
		_combo.addListener(SWT.Dispose, textListener);
		_combo.addListener(SWT.Selection,new Listener() {
			public void handleEvent(Event e)
			{
				final Combo combo = (Combo)e.widget;
				// The key is the suggestion's index as a string, matching the keys set when
				// suggestions are added below: the selected index less the entry that goes first
				// for text that matches no suggestion.
				int offset = combo.getItemCount() - (_suggestions == null ? 0 : _suggestions.size());
				String key = String.valueOf(combo.getSelectionIndex() - offset);
				// Stores the chosen suggestion on the row under the column number as a string, for
				// example "2".
				item.setData(String.valueOf(column), combo.getData(key));
			}
		});
		_combo.setVisibleItemCount(25);
		_combo.setVisible(true);
		

		String exist = null;
		int lastIndex = 0;
		if (_suggestions != null)
		{
			for (int i=0 ; i<_suggestions.size(); i++)
			{
				exist = _suggestions.get(i).toString();
				_combo.add(exist);
				// The index key here is what the selection listener reads back to find the
				// suggestion object.
				_combo.setData(String.valueOf(i), _suggestions.get(i));
				// initial_text is set to null after a match, so only the first matching suggestion
				// sets lastIndex.
				if (exist.equals(initial_text))
				{
					lastIndex = i;
					initial_text = null;
				}
			}
		}
		// Non-matching text goes first: suggestions [A, B] with text "C" give C, A, B, and
		// lastIndex 0 selects C; picking B (index 2, offset 1) reads key "1".
		if (initial_text != null && initial_text.length()>0)
			_combo.add(initial_text,0);
		_combo.select(lastIndex);
		// Focused once it has items: an empty read-only combo cannot take the focus on GTK.
		_combo.setFocus();
		
		logger.exiting(CLASSNAME, "open");
	}

	public void focusText()
	{
		if (!_combo.isDisposed())
			_combo.setFocus();
	}
	
	public TableItem getItem()
	{
		return _item;
	}

	public String getText()
	{
		return _combo.getText();
	}
	
	/**
	 * Disposing the combo fires the Dispose case of textListener, which removes the scroll-bar
	 * listeners.
	 */
	public void dispose()
	{
		_combo.dispose();
	}
	
	public Rectangle getBounds()
	{
		return _combo.getBounds();
	}
	
	public void setBounds(Rectangle rect)
	{
		_combo.setBounds(rect);
	}
	
	public int getTextMargin()
	{
		return TEXT_MARGIN;
	}
	
}
