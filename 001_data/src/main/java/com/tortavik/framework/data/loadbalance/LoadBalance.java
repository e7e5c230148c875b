package com.tortavik.framework.data.loadbalance;

public abstract interface LoadBalance<T>
{
  /**
   * Returns one chosen T on each call.
   */
  public abstract T elect();
}
