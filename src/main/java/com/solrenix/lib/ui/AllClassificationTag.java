/*
 * Shows a list of Tag objects as checkable TagView children of a FlowLayout, keeping mTags and the
 * child views in step. Each addTag appends to mTags and inflates one view whose view tag is the
 * Tag itself, so clicks and removals can find the Tag from its view and the view from its Tag by
 * equality. Checking a view writes the new state back into its Tag before the checked-change
 * listener runs, and clicks go to the click listener. The background and text colour setters only
 * affect views inflated after they are called, and setTags replaces every current tag and view.
 */
package com.solrenix.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.solrenix.lib.R;
import com.solrenix.lib.ui.bean.Tag;
import com.solrenix.lib.ui.view.FlowLayout;
import com.solrenix.lib.ui.view.TagView;

import java.util.ArrayList;
import java.util.List;

public class AllClassificationTag extends FlowLayout implements
        View.OnClickListener {

    public EditText editText;

    /**
     * Receives the TagView and its Tag after the Tag's checked flag has already been set to the
     * new state.
     */
    public static interface OnTagCheckedChangedListener {

        public void onTagCheckedChanged(TagView tagView, Tag tag);
    }

    /**
     * Receives clicks on any TagView child, together with the Tag stored as its view tag.
     */
    public static interface OnTagClickListener {

        public void onTagClick(TagView tagView, Tag tag);

    }

    private boolean mIsDeleteMode;

    private OnTagCheckedChangedListener mOnTagCheckedChangedListener;

    private OnTagClickListener mOnTagClickListener;

    private int mTagViewBackgroundResId;

    /**
     * Colour state list resource for tag text; zero or less falls back to opaque black in
     * inflateTagView.
     */
    private int mTagViewTextColorResId;

    /**
     * Tags in insertion order; each entry has one matching child view created by addTag.
     */
    private final List<Tag> mTags = new ArrayList<Tag>();

    public AllClassificationTag(Context context) {
        super(context);
        init();
    }

    public AllClassificationTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AllClassificationTag(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    @Override
    public void onClick(View view) {

        // Only TagView children carry a Tag as their view tag, set in inflateTagView, so clicks on
        // other views are ignored.
        if (view instanceof TagView) {
            Tag tag = (Tag) view.getTag();

            if (this.mOnTagClickListener != null) {
                TagView tagView = (TagView) view;
                this.mOnTagClickListener.onTagClick(tagView, tag);
            }
        }
    }

    private void inflateTagView(final Tag tag, boolean bool) {
        View view = View.inflate(getContext(),
                R.layout.solrenix_channel_tag, null);

        // The cast assumes the root of R.layout.solrenix_channel_tag is a TagView; any other root
        // throws ClassCastException.
        final TagView tagView = (TagView) view;
        tagView.setText(tag.getTitle());
        tagView.setTag(tag);
        if (this.mTagViewTextColorResId > 0) {
            tagView.setTextColor(getResources().getColorStateList(this.mTagViewTextColorResId));
        } else {
            // 0xff000000 is fully opaque black in ARGB.
            tagView.setTextColor(0xff000000);
        }

        if (this.mTagViewBackgroundResId > 0) {

        } else {
            // Writes the default into the field, so later calls see a positive id and keep using
            // the selector until setTagViewBackgroundRes changes it.
            this.mTagViewBackgroundResId = R.drawable.selector_tagview;
        }

        // The background set through setTagViewBackgroundRes is used as it is; with the default
        // selector_tagview it follows the tag's checked state: checked gets tagview_allclass_false,
        // unchecked gets tagview_allclass_true. A positive tag background id set below overrides
        // both.
        tagView.setChecked(tag.isChecked());
        if (this.mTagViewBackgroundResId != R.drawable.selector_tagview) {
            tagView.setBackgroundResource(this.mTagViewBackgroundResId);
        } else if (tag.isChecked()) {
            tagView.setBackgroundResource(R.drawable.tagview_allclass_false);
        } else {
            tagView.setBackgroundResource(R.drawable.tagview_allclass_true);
        }

        tagView.setCheckEnable(true);
        if (tag.getBackgroundResId() > 0) {
            tagView.setBackgroundResource(tag.getBackgroundResId());
        }
        // Drawables are set only if at least one side has a positive id; a zero id leaves that
        // side without a drawable.
        if ((tag.getLeftDrawableResId() > 0)
                || (tag.getRightDrawableResId() > 0)) {
            tagView.setCompoundDrawablesWithIntrinsicBounds(
                    tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(),
                    0);
        }
        tagView.setOnClickListener(this);
        // The listener is attached after setChecked above, so the checked state applied during
        // inflation does not call onTagCheckedChanged.
        tagView
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // Keeps the Tag's flag in step with the view, so getTags reflects what the
                        // user has toggled.
                        tag.setChecked(isChecked);

                        if (AllClassificationTag.this.mOnTagCheckedChangedListener != null) {
                            AllClassificationTag.this.mOnTagCheckedChangedListener
                                    .onTagCheckedChanged(
                                            (TagView) buttonView,
                                            tag);
                        }
                    }
                });
        addView(tagView);

    }

    public void addTag(int tagID, String tagText) {
        addTag(tagID, tagText, false);
    }

    public void addTag(int tagID, String tagText, boolean checked) {
        addTag(new Tag(tagID, tagText), checked);
    }

    public void addTag(Tag tag) {
        addTag(tag, false);
    }

    /**
     * Appends to mTags before inflating the view, so the list and the children keep the same
     * order.
     */
    public void addTag(Tag tag, boolean checked) {
        this.mTags.add(tag);
        inflateTagView(tag, checked);
    }

    public void addTags(List<Tag> tags) {
        addTags(tags, false);
    }

    public void addTags(List<Tag> tags, boolean checked) {
        // Adds each tag in list order, one view per entry; an empty list adds nothing.
        for (int i = 0; i < tags.size(); i++) {
            addTag(tags.get(i), checked);
        }
    }

    /**
     * Returns the live list, not a copy: changing it does not add or remove views, so use addTag
     * and removeTag to keep both in step.
     */
    public List<Tag> getTags() {
        return mTags;
    }

    public View getViewByTag(Tag object) {
        // findViewWithTag matches by equals and returns the first view in the hierarchy whose tag
        // equals the object, or null when none does.
        return findViewWithTag(object);
    }

    public void removeTag(Tag object) {
        // List.remove drops only the first equal entry and the lookup finds only the first equal
        // view, so equal tags need one call each.
        this.mTags.remove(object);
        removeView(getViewByTag(object));
    }

    public void setDeleteMode(boolean deleteMode) {
        this.mIsDeleteMode = deleteMode;
    }

    public void setOnTagCheckedChangedListener(
            OnTagCheckedChangedListener listener) {
        this.mOnTagCheckedChangedListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.mOnTagClickListener = listener;
    }

    public void setTagViewBackgroundRes(int tagViewBackgroundRes) {
        // Affects only views inflated afterwards; existing TagViews keep their background.
        this.mTagViewBackgroundResId = tagViewBackgroundRes;
    }

    public void setTagViewTextColorRes(int tagViewTextColor) {
        // Affects only views inflated afterwards; existing TagViews keep their text colour.
        this.mTagViewTextColorResId = tagViewTextColor;
    }

    public void setTags(List<? extends Tag> tags, boolean checked,
            Activity activity) {
        // Views are looked up through the old tags, so they must be removed before mTags is
        // cleared or they would stay with no entry to find them by.
        for (int i = 0; i < this.mTags.size(); i++) {
            removeView(getViewByTag(this.mTags.get(i)));
        }
        this.mTags.clear();
        // Runs until i reaches tags.size() and then returns, so every tag is added in order just
        // as in the two-argument overload.
        for (int i = 0;; ++i) {
            if (i >= tags.size()) {
                return;
            }

            if (i < tags.size()) {
                addTag(tags.get(i), checked);
                continue;

            } else {
                tags.size();
            }
        }
    }

    public void setTags(List<? extends Tag> tags, boolean checked) {
        // Views of the previously held tags are removed before mTags is cleared and the new
        // views are added.
        for (int i = 0; i < this.mTags.size(); i++) {
            removeView(getViewByTag(this.mTags.get(i)));
        }
        this.mTags.clear();
        for (int i = 0; i < tags.size(); i++) {
            addTag(tags.get(i), checked);
        }
    }

    public void setTags(List<? extends Tag> tags,
            boolean checkedDefault,
            ChannelNewAllClassificationActivity activity) {
        for (int i = 0; i < this.mTags.size(); i++) {
            removeView(getViewByTag(this.mTags.get(i)));
        }
        this.mTags.clear();
        // Same loop as the other three-argument setTags: it adds tags.get(i) for each index and
        // returns once i reaches the list size.
        for (int i = 0;; ++i) {
            if (i >= tags.size()) {
                return;
            }

            if (i < tags.size()) {
                addTag(tags.get(i), checkedDefault);
            } else {
                tags.size();
            }
        }
    }
}
