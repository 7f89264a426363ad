/* Stand-in for the host's Notes views: a selected element that describes an application, not a document. */
package com.ibm.workplace.noteswc.selection;

public class NotesApplicationInfo {
}
