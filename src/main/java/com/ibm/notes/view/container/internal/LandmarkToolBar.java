/*
 * Extends the platform landmark toolbar so a Notes view container gets a toolbar stacked above a
 * content area. createControl nests the inherited toolbar and an empty fill-layout composite in a
 * one-column grid, then returns that composite for the caller to fill. It also warns when the
 * inherited field control gains focus while the container has no current document, and rebuilds
 * the inherited actions tool item at index 2 around the same actions control. The two protected
 * overrides give the base class a "*" landmark expression and a single "selection" event name.
 */
package com.ibm.notes.view.container.internal;

import com.ibm.notes.view.container.views.BaseNotesViewContainer;
import com.ibm.rcp.swt.swidgets.SToolItem;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class LandmarkToolBar extends
		com.ibm.rcp.composite.container.core.ui.toolbar.LandmarkToolBar {

	private Logger _logger = Logger.getLogger(LandmarkToolBar.class
			.getPackage().getName());
	private static final String CLAZZ = LandmarkToolBar.class.getName();
	protected boolean isCSIView = false;


	public Composite createControl(final Composite composite, boolean show)
	{
		_logger.entering(CLAZZ, "createControl");

		// Zero spacing and margins keep the toolbar and the content area flush with each other and
		// with the parent's edges.
		GridLayout gridLayout1 = new GridLayout(1, false);
		gridLayout1.horizontalSpacing = 0;
		gridLayout1.verticalSpacing = 0;
		gridLayout1.marginHeight = 0;
		gridLayout1.marginWidth = 0;
		Composite container = new Composite(composite, SWT.NONE);
		container.setLayout(gridLayout1);
		// The toolbar stretches only horizontally, so the content composite below takes all the
		// spare height.
		Composite tbComposite = super.createControl(container, 33);

		GridData gridData1 = new GridData();
		gridData1.grabExcessHorizontalSpace = true;
		gridData1.horizontalAlignment = GridData.FILL;
		tbComposite.setLayoutData(gridData1);
		Composite mainComposite = new Composite(container, SWT.NONE);
		FillLayout fillLayout = new FillLayout();
		mainComposite.setLayout(fillLayout);
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		mainComposite.setLayoutData(gridData);


		/*
		 * @description Warns in the status area when the field selector gets
		 * focus while no document is selected
		 */
		final Listener fieldListener = new Listener()
		{
			public void handleEvent(Event event) {
				// LandmarkToolBar.this.container is the inherited field, not the local Composite
				// of the same name declared above; the cast requires that field to hold a
				// BaseNotesViewContainer.
				if (((BaseNotesViewContainer)LandmarkToolBar.this.container).getCurrentDocumentId() == null)
				{
					setStatus(IMessageProvider.WARNING,
							Messages.ToolBar_NoSelection);
				}

			}
		};

		field.addListener(SWT.FocusIn, fieldListener);

		/*
		 * @description get the pre defined actions item, change the layout of
		 * this and sets the new defined controls
		 */
		actionsItem.setControl(null);
		// Detaching the actions control first lets the same control be handed to the new item
		// below.
		actionsItem.dispose();

		actionsItem = new SToolItem(bar, SWT.FLAT, 2);
		actionsItem.setImage(getImage("action.gif")); //$NON-NLS-1$
		// The width comes from the actions control's current size, so the item is sized to fit
		// that control.
		actionsItem.setWidth(actions.getSize().x);
		actionsItem.setControl(actions);

		_logger.exiting(CLAZZ, "createControl");

		// Callers place their content in this fill-layout composite, not in the toolbar.
		return mainComposite;

	}

	protected String createLandmarkExpression() {
		return "*";
	}

	@SuppressWarnings("unchecked")
	protected List getEvents() {
		List toReturn = new ArrayList();
		toReturn.add("selection");
		return toReturn;
	}

}
