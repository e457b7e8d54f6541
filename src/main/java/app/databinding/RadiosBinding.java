/*
 * Abstract binding for a layout with a radios fragment container and a navigation bar; it declares
 * no variables and keeps neither view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import be.garvavel.common.ui.navigation.NavigationBarView;

public abstract class RadiosBinding extends ViewDataBinding {
    public RadiosBinding(Object obj, View view, int localFieldCount, FragmentContainerView fragmentRadios, NavigationBarView navigationBar) {
        super(obj, view, localFieldCount);
    }
}
