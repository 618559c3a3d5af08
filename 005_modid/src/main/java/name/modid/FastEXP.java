/*
 * Common-side entrypoint that, when initialized, only logs a greeting through the shared logger
 * named by MOD_ID.
 */
package name.modid;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FastEXP implements ModInitializer {
	public static final String MOD_ID = "fastexp";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Hello Fabric world!");
	}
}
