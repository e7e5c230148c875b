/*
 * Declares an interface that holds no constants and no methods.
 */
package com.tortavik.framework.data.common;

public interface Constants
{
}
