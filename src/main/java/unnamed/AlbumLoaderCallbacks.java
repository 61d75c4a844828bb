/*
 * Abstract base for Cursor loader callbacks that keeps a Context and a LoaderManager in public
 * fields for subclasses to use.
 */
package unnamed;

import android.app.LoaderManager;
import android.content.Context;
import android.database.Cursor;

/***
  Implementation of DATABASE CURSOR LOADER
 */

public abstract class AlbumLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    public Context    context;
    public LoaderManager loaderManager;
}
