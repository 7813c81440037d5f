/*
 * Creates a collection manager bound to the given context, then runs initialize so preference
 * listening, collector loading and the enabled check happen during construction.
 */
package nl.talririx.sensing;

import android.content.Context;

public final class DefaultFcdCollectionManager extends FcdCollectionManager {

  private Context appContext;

  private DefaultFcdCollectionManager(Context context) {
    appContext = context;
    // The base class reads preferences through this field, so it must be set before initialize
    // runs.
    this.context = appContext;
    initialize();
  }

  public static DefaultFcdCollectionManager create(Context context) {
    return new DefaultFcdCollectionManager(context);
  }

}
