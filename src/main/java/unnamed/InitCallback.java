package unnamed;

/** The last init step, once the configuration has been asked for: tells whether the SDK got it. */
final class InitCallback implements AdConfig.Callback {

	@Override
	public final void execute() {
		// This is false when the fetch failed or its reply could not be parsed.
		if (AdConfig.loaded)
			Util.logInfo("AppFlood ready, install id " + SdkState.appId);
		else
			Util.logWarning("AppFlood has no configuration from the ad server");
	}
}
