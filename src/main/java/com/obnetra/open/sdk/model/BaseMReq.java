/*
 * Common base for request types; it declares no members.
 */
package com.obnetra.open.sdk.model;

public abstract class BaseMReq {
}
