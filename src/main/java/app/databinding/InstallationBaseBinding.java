/*
 * Abstract binding for the installation screen. It keeps each of the nine views given to its
 * constructor, among them the video RecyclerView and the play button, in public final fields, and
 * forwards the binding component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for the installation screen. The pocket video icon is passed in as a parameter and
 * stored.
 */
public abstract class InstallationBaseBinding extends ViewDataBinding {
    public final TextView headlineText;
    public final ImageView installationIcon;
    public final View installationView;
    public final RecyclerView installationVideoList;
    public final TextView noteText;
    public final ImageView installationPlayButton;
    public final ImageView pocketVideoIcon;
    public final TextView selectTitleText;
    public final View view2;

    /**
     * The parameters follow neither the field order nor the slot order. InstallationBinding passes
     * slot 1 as headlineText, slot 8 as installationPlayButton and slot 9 as
     * installationVideoList, so the positions must stay aligned with its casts.
     */
    public InstallationBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView headlineText, ImageView installationIcon, ImageView installationPlayButton, RecyclerView installationVideoList, View installationView, TextView noteText, ImageView pocketVideoIcon, TextView selectTitleText, View view2) {
        super(bindingComponent, root, localFieldCount);
        this.headlineText = headlineText;
        this.installationIcon = installationIcon;
        this.installationPlayButton = installationPlayButton;
        this.installationVideoList = installationVideoList;
        this.installationView = installationView;
        this.noteText = noteText;
        this.pocketVideoIcon = pocketVideoIcon;
        this.selectTitleText = selectTitleText;
        this.view2 = view2;
    }
}
