/*
 * Callback that opens a document from its path and password.
 */
package org.lanreren.core;

public interface OpenDocument {

	void open( final String uri, final String pwd );
}
