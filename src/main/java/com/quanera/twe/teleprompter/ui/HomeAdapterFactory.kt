/*
 * Creates a new HomeAdapter on every invoke, so it can be passed wherever a no-argument function
 * is expected.
 */
package com.quanera.twe.teleprompter.ui

import com.quanera.twe.teleprompter.adapter.HomeAdapter

object HomeAdapterFactory : Function0<HomeAdapter> {
    override fun invoke(): HomeAdapter = HomeAdapter()
}
