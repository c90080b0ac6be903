/*
 * Binds a list of Post objects into RecyclerView rows. onCreateViewHolder inflates item_post and
 * keeps its title view in a PostViewHolder, and onBindViewHolder sets the title and attaches a
 * click listener that holds the bound post. openPost then builds the intent for the details
 * screen: section picks the screen and its extras, and titleId goes to either one.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ganesh.puja.aarti.R;
import ganesh.puja.aarti.activities.ListDetailsActivity;
import ganesh.puja.aarti.activities.NotificationDetailsActivity;

import java.util.List;

import models.Post;

/**
 * One row per post showing its title. A tap opens the post: notification history opens
 * NotificationDetailsActivity, every other section ListDetailsActivity.
 */
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {

    public final List<Post> posts;
    public final String section;
    public final String titleId;
    public final Context context;

    /**
     * context may be the application context, so the details screens start in a new task. The
     * last argument is not used; the only caller passes null.
     */
    public PostAdapter(List<Post> posts, String section, String titleId, Context context, Object unused) {
        this.posts = posts;
        this.section = section;
        this.titleId = titleId;
        this.context = context;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        // post is final so the anonymous listener keeps this row's post. A recycled holder gets a
        // new listener on its next bind, so a tap opens the post now shown in the row.
        final Post post = posts.get(position);
        holder.title.setText(post.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPost(post);
            }
        });
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    private void openPost(Post post) {
        Intent intent;
        // The literal is the receiver, so a null section does not throw. It falls to the else
        // branch and opens ListDetailsActivity with a null user_choice.
        if ("notification_history".equalsIgnoreCase(section)) {
            intent = new Intent(context, NotificationDetailsActivity.class);
            intent.putExtra("title", post.title);
            intent.putExtra("content", post.content);
            intent.putExtra("share_link", post.link);
            intent.putExtra("share_text", post.shareText);
        } else {
            // Only the notification screen gets the link and share text. The list screen gets the
            // section instead.
            intent = new Intent(context, ListDetailsActivity.class);
            intent.putExtra("user_choice", section);
            intent.putExtra("title", post.title);
            intent.putExtra("content", post.content);
        }
        // title_id is added after the branch so both screens receive it.
        intent.putExtra("title_id", titleId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public PostViewHolder(View itemView) {
            super(itemView);
            // item_post must contain a TextView with id post_title for this cast to yield the
            // row's title view.
            title = (TextView) itemView.findViewById(R.id.post_title);
        }
    }
}
