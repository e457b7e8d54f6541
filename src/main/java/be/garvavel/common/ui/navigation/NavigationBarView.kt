/*
 * Provides a navigation bar view that inflates its layout into itself and configures it from XML
 * attributes. It reads a title, back-button visibility and icon, optional tint colours and a logo
 * from the NavigationBarView styleable. It then applies them to the inflated back image, title
 * text and logo. The back image navigates up through BackClickListener when tapped.
 */
package be.garvavel.common.ui.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import be.cheriefm.app.R

import androidx.core.content.res.getColorOrThrow

class NavigationBarView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the layout's views become children of this RelativeLayout, and
        // root is this view.
        val root: View = inflater.inflate(R.layout.fragment_navigation_bar, this, true)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationBarView)

        // Attributes are read by raw index into the generated NavigationBarView styleable array,
        // so adding or reordering declared attributes changes which value each index returns.
        val pageTitle = typedArray.getString(15)
        // Defaults: the back button is hidden, and the logo and back icon fall back to built-in
        // drawables.
        val showBackButton = typedArray.getBoolean(14, false)
        val logoSrc = typedArray.getResourceId(4, R.drawable.ic_logo_mini)
        val backButtonSrc = typedArray.getResourceId(2, R.drawable.ic_angle_left)

        // set back button
        val backImageView = root.findViewById<ImageView>(R.id.image_navigation_left)
        // The listener needs this view's context to be an Activity.
        backImageView.setOnClickListener(BackClickListener(context))
        backImageView.setVisibility(if (showBackButton) View.VISIBLE else View.GONE)
        backImageView.setImageResource(backButtonSrc)
        // A tint is applied only when the attribute is set, and getColorOrThrow throws if the
        // value is not a colour.
        if (typedArray.hasValue(1)) {
            backImageView.setColorFilter(typedArray.getColorOrThrow(1))
        }

        // set title
        val pageTitleView = root.findViewById<TextView>(R.id.page_title)
        pageTitleView.text = pageTitle
        if (typedArray.hasValue(16)) {
            pageTitleView.setTextColor(typedArray.getColorOrThrow(16))
        }

        // set logo
        val logoImageView = root.findViewById<ImageView>(R.id.logo)
        logoImageView.setImageResource(logoSrc)


        // Recycled after the last read, because the TypedArray must not be used once recycled.
        typedArray.recycle()
    }
}
