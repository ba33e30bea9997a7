package cn.com.talletia.rn.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * What the data-binding compiler generates alike in each RN screen's binding: a dirty flag that a new
 * variable raises and executeBindings clears, and no observable fields. A binding starts dirty and shows
 * its variables in bindViews.
 */
abstract class RnDataBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {

    private var dirtyFlags = -1L

    init {
        // The root carries its binding, so that DataBindingUtil.bind finds it and a root attached after a
        // rebind was asked for binds on attach.
        setRootTag(root)
        invalidateAll()
    }

    /** Marks the views stale and has them bound again on the next frame. */
    protected fun markDirty() {
        synchronized(this) {
            dirtyFlags = -1L
        }
        requestRebind()
    }

    final override fun invalidateAll() = markDirty()

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirtyFlags != 0L }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L
        }
        bindViews()
    }

    protected abstract fun bindViews()
}
