/*
 * Holds one category node with an id, a name and a list of end-level children, giving a tree
 * exactly two levels deep, since CategoryChildren has no list of its own. Ids are strings and are
 * stored unchecked; Children is null until set, and its getter returns the stored list itself.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.product;

import com.talvelio.bproject.shop.bean.BaseBean;

import java.util.List;

public class CategoryTreeResult extends BaseBean{

    private static final long serialVersionUID = 6869741889662312634L;

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public List<CategoryChildren> getChildren() {
        return Children;
    }

    public void setChildren(List<CategoryChildren> children) {
        Children = children;
    }

    private String CategoryId;
    private String CategoryName;
    private List<CategoryChildren> Children;

    /**
     * Inner class, so instances are created through a CategoryTreeResult, e.g. tree.new
     * CategoryChildren().
     */
    public class CategoryChildren {
        public String getEndCategoryId() {
            return EndCategoryId;
        }

        public void setEndCategoryId(String endCategoryId) {
            EndCategoryId = endCategoryId;
        }

        public String getEndCategoryName() {
            return EndCategoryName;
        }

        public void setEndCategoryName(String endCategoryName) {
            EndCategoryName = endCategoryName;
        }

        private String EndCategoryId;
        private String EndCategoryName;
    }
}
