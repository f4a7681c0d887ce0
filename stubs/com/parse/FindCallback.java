/* Stand-in for the Parse SDK's query callback: the rows found, or the error. */
package com.parse;

import java.util.List;

public interface FindCallback<T extends ParseObject> {

	void done(List<T> objects, ParseException e);
}
