// Stand-in for zz-secondary-linkage (me.zhouzhuo.zzsecondarylinkage.model): a left-hand menu entry, which knows whether it is the chosen one.
package me.zhouzhuo.zzsecondarylinkage.model;

public class BaseMenuBean {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
