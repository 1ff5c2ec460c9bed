/*
 * Hand-written injector for the channel list. The Builder collects a ChannelsModule, and build
 * refuses to go on without one. inject then creates the fragment's ChannelsPresenter from the
 * module's user and the application context.
 */
package app.channels;

import app.di.AppComponent;

/**
 * Builds the channel list's presenter for the signed-in user.
 */
public class ChannelsComponent {

    private final ChannelsModule module;

    private ChannelsComponent(Builder builder) {
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(ChannelsFragment fragment) {
        // Needs the fragment attached, since getActivity supplies the context; the application
        // context keeps the presenter from holding the activity.
        fragment.presenter = new ChannelsPresenter(fragment.getActivity().getApplicationContext(), module.getUser());
    }

    public static final class Builder {

        private ChannelsModule module;

        private Builder() {
        }

        /** The app's component; the channel list needs nothing from it. */
        public Builder toolbarHost(AppComponent appComponent) {
            // The argument is ignored, so calling this is optional.
            return this;
        }

        public Builder channelsModule(ChannelsModule module) {
            this.module = module;
            return this;
        }

        public ChannelsComponent build() {
            if (module == null) {
                throw new IllegalStateException("ChannelsModule must be set");
            }
            return new ChannelsComponent(this);
        }
    }
}
