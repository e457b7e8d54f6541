/*
 * Holds a media row's image view and sets its drawable. For LAST_PODCASTS lists, it also makes the
 * image 1.5 times wider than tall.
 */
package app.ui.media.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import be.cheriefm.app.R
import app.ui.radio.ListType

class MediaImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var imageView: ImageView

    init {
        // Looked up once per holder, so each bind reuses the same view.
        imageView = itemView.findViewById(R.id.image_media_item)
    }

    fun bindImage(mediatype: ListType, resource: Int) {
        imageView.setImageResource(resource)
        // Same ratio rule as the adapter: ConstraintLayout gets height from width, FrameLayout
        // gets width = height × 1.5. Other list types keep the params unchanged.
        if (mediatype == ListType.LAST_PODCASTS) {
            // on peut préciser un ratio pour une hauteur imposée
            if (imageView.layoutParams is ConstraintLayout.LayoutParams) {
                val imageParams = imageView.layoutParams as ConstraintLayout.LayoutParams
                imageParams.dimensionRatio = "H,1.5:1"
                imageView.layoutParams = imageParams
            } else {
                val imageParams = imageView.layoutParams as FrameLayout.LayoutParams
                imageParams.width = (imageParams.height * 1.5).toInt()
                imageView.layoutParams = imageParams
            }
        }
    }
}
