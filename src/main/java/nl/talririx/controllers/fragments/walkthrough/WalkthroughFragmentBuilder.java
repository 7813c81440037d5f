package nl.talririx.controllers.fragments.walkthrough;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * The argument keys written here must match those read in WalkthroughFragment.onCreate.
 */
public final class WalkthroughFragmentBuilder extends FragmentBuilder<WalkthroughFragmentBuilder, WalkthroughBaseFragment> {

    @Override
    public WalkthroughBaseFragment build() {
        WalkthroughFragment fragment_ = new WalkthroughFragment();
        // Arguments never set are absent from the bundle, so the fragment keeps 0 for those ids.
        fragment_.setArguments(args);
        return fragment_;
    }

    /**
     * Set mIconRes argument value
     * @param mIconRes Value to set
     * @return The related builder to call other methods in the chain
     */
    public WalkthroughFragmentBuilder icon(int mIconRes) {
        // Same key string as read in onCreate; renaming one side silently drops the value.
        args.putInt("mIconRes", mIconRes);
        return this;
    }

    /**
     * Set mTitleRes argument value
     * @param mTitleRes Value to set
     * @return The related builder to call other methods in the chain
     */
    public WalkthroughFragmentBuilder title(int mTitleRes) {
        args.putInt("mTitleRes", mTitleRes);
        return this;
    }

    /**
     * Set mTextRes argument value
     * @param mTextRes Value to set
     * @return The related builder to call other methods in the chain
     */
    public WalkthroughFragmentBuilder text(int mTextRes) {
        args.putInt("mTextRes", mTextRes);
        return this;
    }

}
