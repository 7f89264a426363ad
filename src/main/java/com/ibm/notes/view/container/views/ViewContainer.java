/*
 * Registers, once per view id, a property-broker property and action that let a wired property
 * change set the Notes URL of the owning view part. initialize first runs the base setup and then
 * looks the action up. Only if the action is missing does it load the WSDL with a handler, and
 * then it gives the property and action their titles. The handler passes each incoming value to
 * the part's setUrl on the display thread, and broker failures are swallowed.
 */
package com.ibm.notes.view.container.views;

import com.ibm.notes.view.container.internal.Activator;
import com.ibm.notes.view.container.internal.LandmarkToolBar;
import com.ibm.notes.view.container.internal.Messages;
import com.ibm.rcp.propertybroker.event.PropertyChangeEvent;
import com.ibm.rcp.propertybroker.property.ActionController;
import com.ibm.rcp.propertybroker.property.PropertyController;
import com.ibm.rcp.propertybroker.service.PropertyBrokerException;
import com.ibm.rcp.propertybroker.service.PropertyBrokerFactory;
import com.ibm.rcp.topology.ComponentData;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;

public class ViewContainer extends BaseNotesViewContainer {
	
	public ViewContainer(NotesViewContainer container, LandmarkToolBar toolbar) {
		super(container, toolbar);
	}
	
	protected void initialize(String viewID, ComponentData componentData) {
		super.initialize(viewID, componentData);
		
		try{
			//add actions/properties from WSDL
			ActionController action = (ActionController) getBroker().getAction(viewID, "$pbda-sSetNotesViewURL");
			// A found action means registration already happened for this view id, so the WSDL
			// load and title setup run only the first time.
			if (null==action){		
				AbstractHandler handler = new AbstractHandler() {
					public Object execute(ExecutionEvent event) throws ExecutionException {
						Object propertyEventObject = event.getTrigger();
						if (propertyEventObject instanceof PropertyChangeEvent){
							PropertyChangeEvent propertyEventToProcess = (PropertyChangeEvent) propertyEventObject;
							// The value is captured as final so the runnable can still read it
							// after execute has returned.
							final Object value = propertyEventToProcess.getPropertyValue().getValue();
							//set the url on the display thread
							if (null!=propertyEventToProcess.getWireDefinition())
								Display.getDefault().asyncExec(new Runnable(){

									// This runs later on the UI thread, and setUrl itself ignores
									// values that do not start with "notes:" or that repeat the
									// current URL.
									public void run() {
										((NotesViewContainer) part).setUrl(value.toString());
									}
								
							});
						}
						return null;
					}
				};

				//register actions and properties from the WSDL
				PropertyBrokerFactory.loadWSDL(Activator.getDefault().getBundle().getEntry("wsdl/SetURL.wsdl"), handler,
						"COMMAND", viewID);
				
				//initialize the property-controller
				PropertyController property = (PropertyController) getBroker().getProperty(viewID, "http://www.ibm.com/xmlns/prod/datatype", "NotesURL");
				property.addData("$pbda-s", "true");
				property.setTitle(Messages.ViewContainer_SetNotesViewURLProperty);
				
				//initialize the action controller
				action = (ActionController) getBroker().getAction(viewID, "$pbda-sSetNotesViewURL");
				action.setTitle(Messages.ViewContainer_SetNotesViewURLAction);
				action.setDescription(Messages.ViewContainer_SetNotesViewURLDescription);
			}				
		} catch (PropertyBrokerException e){
			//ignored
		}
	}
}
