package com.jalvedex.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalvedex.CacheManagerBase;
import com.jalvedex.chatcard.ChatCard;
import com.jalvedex.chatcard.LangUtil;
import com.jalvedex.chatcard.WebCache;

import java.io.File;

/**
 * A card's picture: its image from the web cache when there, else the card's default drawable;
 * grayed when the card says so (offline).
 */
public class CardImageView extends ImageView {
	public CardImageView(Context context) {
		super(context);
	}

	public CardImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void refreshWithCard(ChatCard card) {
		// A null card clears the picture; the color filter stays as it was.
		if (card == null) {
			setImageDrawable(null);
			return;
		}
		Drawable image = null;
		WebCache cache = CacheManagerBase.getWebCache();
		String url = card.getImageUrl();
		if (cache != null && !LangUtil.isEmpty(url)) {
			File file = cache.getCacheFile(url);
			if (file != null && file.isFile()) {
				// createFromPath gives null for a file it can't decode, and the default drawable
				// is used instead.
				image = Drawable.createFromPath(file.getPath());
			}
		}
		setImageDrawable(image != null ? image : card.getDefaultDrawable());
		if (card.isGrayScaled()) {
			ColorMatrix gray = new ColorMatrix();
			// Saturation 0 turns every color gray.
			gray.setSaturation(0);
			setColorFilter(new ColorMatrixColorFilter(gray));
		} else {
			// The filter is cleared so a gray filter from an earlier card does not stay.
			clearColorFilter();
		}
	}
}
