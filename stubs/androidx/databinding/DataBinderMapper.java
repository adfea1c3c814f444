package androidx.databinding;

import android.view.View;

import java.util.List;

/**
 * Replaces androidx.databinding:databinding-runtime's DataBinderMapper (not served): maps an
 * inflated layout to its binding class.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract List<DataBinderMapper> collectDependencies();
}
