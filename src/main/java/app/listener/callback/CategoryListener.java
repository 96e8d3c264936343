/*
 * Callback that hands a chosen Category object to its implementer when one is selected.
 */
package app.listener.callback;

import app.model.category.Category;

public interface CategoryListener {
    void onCategorySelected(Category category);
}
