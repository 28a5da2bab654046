/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.bridetra.interfaces.querymaster.master_2;

public interface Master2ScanVinInfoActivityI {

}
