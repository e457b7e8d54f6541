/*
 * Binds a list of MediaItem entries into rows whose holders must be MediaViewHolder. Each bind
 * sets the title, subtitle and date, and loads the image with Picasso. When the item has no usable
 * image path, a drawable is used instead, chosen by whether the item is a Podcast. Podcast images
 * are made 1.5 times as wide as they are tall, and the icon is hidden for CategoryPodcast items. A
 * click listener is then attached for the bound item. Subclasses only have to supply
 * onCreateViewHolder.
 */
package app.ui.media.adapter

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import be.cheriefm.app.R
import be.garvavel.common.api.model.CategoryPodcast
import be.garvavel.common.api.model.Podcast
import app.catalog.model.ItemClickListener
import app.catalog.model.MediaItem
import app.ui.media.holder.MediaItemClickListener
import app.ui.media.holder.MediaViewHolder
import com.squareup.picasso.Picasso

/**
 * Every holder a subclass creates must be a MediaViewHolder, or the cast in onBindViewHolder
 * throws ClassCastException; rows are read from values by position.
 */
abstract class MediaItemAdapter(private val values: List<MediaItem>, private val itemClickListener: ItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as MediaViewHolder
        val item = values[position]

        holder.titleView.text = item.title

        // A recycled holder may still show the subtitle of the item it bound before.
        holder.subtitleView.text = null
        // The subtitle is shown only when hasSubtitle is true and subtitle is non-null; otherwise
        // it stays empty from the reset above.
        if (item.hasSubtitle) {
            item.subtitle?.let {
                holder.subtitleView.text = it
            }
        }

        // GONE rather than INVISIBLE, so a row without a date leaves no empty gap.
        if (item.date != null) {
            holder.dateView.text = item.date
            holder.dateView.visibility = View.VISIBLE
        } else {
            holder.dateView.visibility = View.GONE
        }

        Log.d("MediaItemViewHolder","item.images : ${item.images}")
        // The image may be null, and its path null or empty; all three cases fall through to the
        // drawable branch.
        val image = item.getImage(500)
        val isPodcast = item is Podcast
        // The same drawable serves as the loading placeholder when a path exists, and as the image
        // itself when it does not.
        val placeholder = if (isPodcast)
            R.drawable.ic_visuel_podcast
        else
            R.drawable.ic_visuel_radio
        val imageView = holder.imageView
        val path = image?.path
        // Any exception from image loading is logged and swallowed, so binding still goes on to
        // the layout, icon and click steps.
        try {
            if (path != null && path.isNotEmpty()) {
                Log.d("ImageHelper","set image path : $path")
                val request = Picasso.get().load(path)
                if (placeholder == 0) {
                    throw IllegalArgumentException("Placeholder image resource invalid.")
                }
                request.placeholder(placeholder)
                request.into(imageView, null)
            } else {
                Log.d("ImageHelper","set image by default drawable")
                val picasso = Picasso.get()
                if (placeholder == 0) {
                    throw IllegalArgumentException("Resource ID must not be zero.")
                }
                val request = picasso.load(placeholder)
                request.into(imageView, null)
            }
        } catch (e: Exception) {
            Log.e("ImageHelper", Log.getStackTraceString(e))
        }

        // Under ConstraintLayout, "H,1.5:1" derives height from width, e.g. width 300 gives height
        // 200; otherwise the params are cast to FrameLayout and width becomes 1.5 × height, e.g.
        // 200 gives 300. Any other parent type throws here, outside the try.
        if (isPodcast) {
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

        // The icon is reset to VISIBLE first because a recycled holder may have hidden it for a
        // category item.
        holder.iconLayout.visibility = View.VISIBLE
        if (item is CategoryPodcast) {
            holder.iconLayout.visibility = View.GONE
        }

        // A new listener per bind pairs the shared itemClickListener with the item now at this
        // position.
        holder.itemView.setOnClickListener(MediaItemClickListener(itemClickListener, item))
    }

    override fun getItemCount(): Int {
        return values.size
    }
}
