/*
 * Shows one video's details and lets the user watch its trailer, play it or buy it. The video
 * arrives as a serializable intent extra under VIDEO. The presenter fetches the user's library,
 * then changeVideos shows Play if the video is in the library or free, and Buy otherwise. Buying
 * asks for confirmation before calling the presenter, and its success callback swaps Buy for Play.
 */
package co.dalnetro.iptv.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.AppActivity;
import co.dalnetro.iptv.models.Media;
import co.dalnetro.iptv.models.Video;
import co.dalnetro.iptv.presenters.VideoDetailsPresenter;
import co.dalnetro.iptv.utils.Helpers;
import co.dalnetro.iptv.views.VideoDetailsView;

import com.bumptech.glide.Glide;

import java.util.List;

public class VideoDetailsActivity extends AppActivity implements VideoDetailsView {
	public static final String VIDEO = "video";
	
	@BindView(R.id.loading) View loading_layout;
	@BindView(R.id.content) View content_layout;

	@BindView(R.id.photo) ImageView photo;
	@BindView(R.id.display_name) TextView display_name;
	@BindView(R.id.display_description) TextView display_description;
	@BindView(R.id.cost_per_day) TextView cost_per_day;
	@BindView(R.id.btn_play_trailer) Button btn_play_trailer;
	@BindView(R.id.btn_play) Button btn_play;
	@BindView(R.id.btn_buy) Button btn_buy;

	Video video;
	VideoDetailsPresenter presenter;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        ButterKnife.bind(this);
        // The presenter's library request completes later in a callback, and changeVideos reads
        // video only at that point, so video can safely be read from the intent after this line.
        presenter = new VideoDetailsPresenter(this);
        
        video = (Video) getIntent().getSerializableExtra(VIDEO);
        Glide.with(this).load(video.photo_url).into(photo);

        display_name.setText(video.getDisplayName());
        display_description.setText(video.getDisplayDescription());
        display_description.setMovementMethod(new ScrollingMovementMethod());
        // The layout's own label text is kept as a prefix: with cost_per_day 50 the view reads
        // "<label>: 50 <syp string>".
        cost_per_day.setText(TextUtils.concat(cost_per_day.getText(), ": ", String.valueOf(video.cost_per_day), " ", getString(R.string.syp)));

        Helpers.setOnFocusScale(btn_play_trailer);
        Helpers.setOnFocusScale(btn_play);
        Helpers.setOnFocusScale(btn_buy);

        btn_play_trailer.setOnClickListener(v -> {
	    	Media media = new Media();
	    	// The trailer plays as a Media that carries the video's id and the trailer URL, while
	    	// Play passes the Video itself under the same "media" key.
	    	media.id = video.id;
	    	media.media_url = video.trailer_url;
	    	Intent intent = new Intent(this, PlayerActivity.class);
	    	intent.putExtra("media", media);
	    	startActivity(intent);
        });
        btn_play.setOnClickListener(v -> {
	    	Intent intent = new Intent(this, PlayerActivity.class);
	    	intent.putExtra("media", video);
	    	startActivity(intent);
        });
        btn_buy.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeLight);
            builder.setTitle(getResources().getString(R.string.are_you_sure));
            builder.setMessage(getResources().getString(R.string.this_content_price_is, String.valueOf(video.cost_per_day)));
            builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
            	presenter.purchaseVideo(video);
            });
            builder.setNegativeButton(getResources().getString(R.string.back), (dialog, which) -> {});
            AlertDialog alert = builder.create();
            alert.show();
        });

        btn_play_trailer.requestFocus();
    }

	@Override
	public void showLoading() {
		content_layout.setVisibility(View.GONE);
		loading_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		content_layout.setVisibility(View.VISIBLE);
		loading_layout.setVisibility(View.GONE);
	}

	@Override
	public void changeVideos(List<Video> videos) {
		// Ownership is decided by id alone: the first library entry with a matching id marks the
		// video as purchased.
		boolean purchased = false;
		for (Video v : videos) {
			if (v.id == video.id) {
				purchased = true;
				break;
			}
		}
		// A cost of 0 counts as free and shows Play even if the video was never bought; this
		// method only makes one button visible and hides none.
		if (purchased || video.cost_per_day == 0) {
			btn_play.setVisibility(View.VISIBLE);
		} else {
			btn_buy.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void purchaseSuccess() {
		btn_play.setVisibility(View.VISIBLE);
		btn_buy.setVisibility(View.GONE);
		Toast.makeText(this, getString(R.string.purchase_success), Toast.LENGTH_LONG).show();
	}

	@Override
	public void purchaseFailed() {
		// Buy stays visible after a failure, so the user can try again.
		Toast.makeText(this, getString(R.string.purchase_failed), Toast.LENGTH_LONG).show();
	}
}
