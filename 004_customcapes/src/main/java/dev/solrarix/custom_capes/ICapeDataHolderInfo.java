/*
 * Gives access to an object's ICapeDataHolder through an epcc$-prefixed method.
 */
package dev.solrarix.custom_capes;

import dev.solrarix.custom_capes.api.ICapeDataHolder;

public interface ICapeDataHolderInfo {

    ICapeDataHolder epcc$getCapeDataHolder();

}
