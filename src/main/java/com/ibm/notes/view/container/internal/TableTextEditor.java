/*
 * Edits one table cell in place with a bordered multi-line Text placed over the cell. open fits
 * the control to the cell's bounds, clipped to the table's client area, with its height set from
 * the text. The base class's textListener then resizes it as the text changes and closes it on
 * Return, Escape, Tab or focus loss.
 */
package com.ibm.notes.view.container.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class TableTextEditor extends TableBaseEditor
{

	private static final int TEXT_MARGIN = 3;
	
	private Text _text;

	
	public TableTextEditor(Table table)
	{
		super(table);
	}
	
	
	
	public void open(TableItem item, int column, String initial_text)
	{
		// ENTRY: opening
		logger.entering(CLASSNAME, "open");
		
		_item = item;
		_column = column;
		
		if(initial_text == null)
			initial_text = _item.getText(_column);
		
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
		// Clips the width to the client area: area x 0, width 300, cell x 250, width 100 gives 50,
		// then 49.
		if (bounds.x + bounds.width > availBounds.x + availBounds.width)
		{
			bounds.width = availBounds.x + availBounds.width - bounds.x;
			bounds.width--;
		}
		// clipped column
		
		bounds.height = getHeightForString(initial_text);
		
		bounds.x -= 1;
		bounds.y -= 2;
		bounds.width += 2;
		
		// Disposing the previous control runs its Dispose handler, which removes the scroll-bar
		// listeners added again below.
		if (_text != null && !_text.isDisposed())
		{
			_text.dispose();
		}
		
		// apply the listener for scrolling closes
		_table.getHorizontalBar().addListener(SWT.Selection, _scrollSelectListener);
		_table.getVerticalBar().addListener(SWT.Selection, _scrollSelectListener);

		// MULTI lets Shift+Return or Ctrl+Return add a line, since textListener closes only on a
		// plain Return.
		_text = new Text(_table, SWT.MULTI | SWT.BORDER);
		_text.setBounds(bounds);
		_text.setText(initial_text);
		_text.addListener(SWT.Traverse, textListener);
		_text.addListener(SWT.Modify, textListener);
		_text.addListener(SWT.Deactivate, textListener);
		_text.addListener(SWT.Dispose, textListener);
		_text.setVisible(true);
		_text.setFocus();
		// Selecting all the text makes the first keystroke replace the cell value.
		_text.selectAll();

		// EXIT: opening
		logger.exiting(CLASSNAME, "open");
	}
	
	/**
	 * Does nothing; the text control is created when the editor is opened.
	 */
	public void createControl(final Table table) 
	{
	}


	


	public void focusText()
	{
		// Guards against a control already disposed by a close or cancel.
		if (!_text.isDisposed())
		{
			_text.setFocus();
			_text.selectAll();
		}
	}
	
	public TableItem getItem()
	{
		return _item;
	}

	public String getText()
	{
		return _text.getText();
	}
	
	public Rectangle getBounds()
	{
		return _text.getBounds();
	}

	public int getTextMargin()
	{
		return TEXT_MARGIN;
	}
	
	public void setBounds(Rectangle rect)
	{
		_text.setBounds(rect);
	}
	
	public void dispose()
	{
		_text.dispose();
	}
}
