/* Stand-in for AndEngine's SmartList: a plain list. */
package org.andengine.util.adt.list;

import java.util.ArrayList;

public class SmartList<T> extends ArrayList<T> {
}
