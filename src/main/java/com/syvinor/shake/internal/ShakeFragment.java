package com.syvinor.shake.internal;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base for SDK screens that paints the root background from the theme and reports show and hide to
 * a hosting ScreenHost.
 */
public abstract class ShakeFragment extends Fragment {

	private final ShakeThemeLoader themeLoader;
	private ScreenHost host;

	public ShakeFragment(int layoutRes, ShakeThemeLoader themeLoader) {
		super(layoutRes);
		this.themeLoader = themeLoader;
	}

	// Kotlin default-arguments constructor: bit 2 of the mask selects the default theme loader.
	public ShakeFragment(int layoutRes, ShakeThemeLoader themeLoader, int mask, DefaultConstructorMarker marker) {
		this(layoutRes, (mask & 2) != 0 ? ServiceLocator.getThemeLoader() : themeLoader);
	}

	// The same default for Kotlin subclasses, which pass only the layout.
	public ShakeFragment(int layoutRes) {
		this(layoutRes, ServiceLocator.getThemeLoader());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		// The host is looked up on every view creation, so a fragment moved to a different
		// activity picks up the new one; a host that isn't a ScreenHost leaves it null
		// and the notifications do nothing.
		host = activity instanceof ScreenHost ? (ScreenHost) activity : null;
		super.onViewCreated(view, savedInstanceState);
		// Runs after the view exists because it finds the root by id; layouts without
		// shake_sdk_fragment_root keep their own background.
		applyThemeBackground();
	}

	protected final void notifyHostShown() {
		ScreenHost controller = host;
		if (controller != null) {
			controller.closeScreens();
		}
	}

	protected final void notifyHostHidden() {
		ScreenHost controller = host;
		if (controller != null) {
			controller.navigateBackOrClose();
		}
	}

	protected final ScreenHost getHostController() {
		return host;
	}

	public final ShakeThemeLoader getThemeLoader() {
		return themeLoader;
	}

	private void applyThemeBackground() {
		View view = getView();
		View root = view != null ? view.findViewById(R.id.shake_sdk_fragment_root) : null;
		if (root != null) {
			ShakeThemeLoader loader = themeLoader;
			// With no theme loader the background becomes 0, a fully transparent color.
			root.setBackgroundColor(loader != null ? loader.getBackgroundColor() : 0);
		}
	}
}
