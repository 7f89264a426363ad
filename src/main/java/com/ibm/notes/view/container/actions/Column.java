/*
 * Publishes one view column's value for each document in the event, joined with the container's
 * line delimiter. The field names a column as "index (label)", the form getSuggestedFields builds
 * from the active table viewer's labeled columns. execute maps each document to its selection
 * object through the event's "docToSel" map and reads the column only from document summaries.
 * Three fixed field strings are resolved through the label provider to an attribute column; any
 * other field is read by its leading number. A cancel stops without publishing anything.
 */
package com.ibm.notes.view.container.actions;

import com.ibm.csi.types.DocumentSummary;
import com.ibm.csi.types.DocumentSummaryColumn;
import com.ibm.notes.view.container.internal.Messages;
import com.ibm.notes.view.container.views.BaseNotesViewContainer;
import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.composite.container.core.events.LandmarkEvent;
import com.ibm.rcp.csiviews.providers.CSILabelProvider;
import com.ibm.rcp.csiviews.viewpart.CSIViewPart;
import com.ibm.rcp.jface.viewers.TableViewer;
import com.ibm.rcp.swt.swidgets.table.STable;
import com.ibm.rcp.swt.swidgets.table.STableColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lotus.domino.Document;

public class Column extends BaseOutputOnlyAction {

    /**
     * Used only when field equals one of these keys exactly; the mapped attribute is then looked
     * up in the active viewer's label provider.
     */
    private static final Map indexedColumns = new HashMap( 3 );

    static {
        indexedColumns.put( "4 (Sender)", "WhoColumn" ); //$NON-NLS-1$ //$NON-NLS-2$
        indexedColumns.put( "7 (Subject)", "Subject" ); //$NON-NLS-1$ //$NON-NLS-2$
        indexedColumns.put( "8 (Date)", "DateColumn" );  //$NON-NLS-1$//$NON-NLS-2$
    }

    public Column() {
    }

    public void execute( AppContainer appContainer, LandmarkEvent event, Object actionSpecificData ) {
        BaseNotesViewContainer viewContainer = (BaseNotesViewContainer)appContainer;

        StringBuffer result = new StringBuffer();
        List docList = (List)event.getData( "docList" ); //$NON-NLS-1$
        // With no documents or no field, nothing is published.
        if ( docList == null || field == null || field.length() == 0 ) {
            return;
        }

        Map docToSel = (Map)event.getData( "docToSel" ); //$NON-NLS-1$
        Iterator docI = docList.iterator();
        Document doc = null;
        Object curSelDoc = null;
        String value = ""; //$NON-NLS-1$
        while ( docI.hasNext() ) {
            doc = (Document)docI.next();

            //check to see if the progress dialog has been canceled, if so, stop without publishing
            if ( viewContainer.checkProgress() ) {
                return;
            }

            //get the selection document from the doc to docSel map...
            curSelDoc = docToSel.get( doc );
            // Reset for each document, so a document with no summary, or an unreadable column,
            // still gives an empty line and keeps one line per document.
            value = ""; //$NON-NLS-1$
            if ( curSelDoc instanceof DocumentSummary ) {
                DocumentSummary summary = (DocumentSummary)curSelDoc;
                int column = -1;

                //check for the column name given a column number
                String indexedColumn = (String)indexedColumns.get( field );
                if ( indexedColumn != null ) {
                    Object part = appContainer.getContainerPart();
                    if ( part instanceof CSIViewPart ) {
                        CSIViewPart csiViewPart = (CSIViewPart)part;
                        if(csiViewPart.getActiveViewer() != null) {
                            Object provider = csiViewPart.getActiveViewer().getLabelProvider();
                            if(provider instanceof CSILabelProvider) {
                                CSILabelProvider lp = (CSILabelProvider) provider;
                                column = lp.getAttributeColumn( indexedColumn );
                            }
                        }
                    }
                }
                // Still -1 when the fixed mapping did not apply or no CSI label provider was
                // found; then the number before the parenthesis is used.
                if ( column == -1 ) {
                    column = getIndexFromField( field );
                }
                // Any Throwable from the column lookup leaves the value empty instead of stopping
                // the loop.
                try {
                    DocumentSummaryColumn dcolumn = summary.getColumn( column );
                    if ( dcolumn != null ) {
                        value = dcolumn.getColumnValue();
                    }
                } catch ( Throwable e ) {
                }
            }

            //add the value to the value string
            result.append( value );

            //if not the last doc, then append a line delimiter
            if ( docI.hasNext() ) {
                // Delimiters go only between entries: documents giving "a", "", "c" publish "a",
                // d, "", d, "c", where d is the line delimiter.
                result.append( viewContainer.getLineDelimiter() );
            }
        }

        viewContainer.publishProperty( property, result.toString() );
    }

    /**
     * For "12 (Orders)", "(" is at 3, so substring(0, 2) gives "12". This expects exactly one
     * character, a space, before the parenthesis.
     */
    private int getIndexFromField( String field ) {
        // should look like: "1 (Orders)"
        return Integer.parseInt( field.substring( 0, field.indexOf( "(", 0 ) - 1 ) ); //$NON-NLS-1$
    }

    /**
     * i is the table position, so skipping columns with no label keeps indices intact: labels "A",
     * "", "C" give "0 (A)" and "2 (C)". A Throwable returns the entries collected so far.
     */
    public List getSuggestedFields( AppContainer appContainer, String fieldCategory, String fieldType ) {

        List fields = new ArrayList();

        CSIViewPart viewPart = (CSIViewPart)appContainer.getContainerPart();

        Object tv = viewPart.getActiveViewer();
        if ( tv instanceof TableViewer ) {
            try {
                TableViewer viewer = (TableViewer)tv;
                STable table = viewer.getTable();

                for ( int i = 0; i < table.getColumnCount(); i++ ) {
                    STableColumn column = table.getColumn( i );
                    if ( column != null ) {
                        String columnName = column.getLabel();
                        if ( columnName != null && columnName.length() > 0 ) {
                            StringBuffer buff = new StringBuffer();
                            buff.append( i );
                            buff.append( " (" ); //$NON-NLS-1$
                            buff.append( columnName );
                            buff.append( ")" ); //$NON-NLS-1$
                            fields.add( buff.toString() );
                        }
                    }
                }
            } catch ( Throwable t ) {
            }
        }

        return fields;
    }

    public String getHHelp() {
        return Messages.SelectionTab_Column_help;
    }
}
