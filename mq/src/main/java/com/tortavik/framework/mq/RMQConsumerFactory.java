/*
 * Spring factory bean that holds one RocketMQ push consumer: a subclass configures it,
 * afterPropertiesSet starts it, and destroy shuts it down when the context closes.
 */
package com.tortavik.framework.mq;

import com.alibaba.rocketmq.client.consumer.DefaultMQPushConsumer;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

@Deprecated
public abstract class RMQConsumerFactory  implements FactoryBean<DefaultMQPushConsumer>,InitializingBean,DisposableBean {

	
	private DefaultMQPushConsumer consumer = new DefaultMQPushConsumer();
	 
	@Override
	public DefaultMQPushConsumer getObject() throws Exception {
		return consumer;
	}

	
	@Override
	public void afterPropertiesSet() throws Exception {
		// The subclass hook must run before start, because the consumer starts with whatever
		// settings it holds at that moment.
		this.initializeRMQConsumer(consumer);
		consumer.start();
	}
	
	
	/**
	 * 初始化RocketMQ的消费者
	 */
	public abstract void initializeRMQConsumer(DefaultMQPushConsumer consumer);

	
	@Override
	public void destroy() throws Exception {
		consumer.shutdown();
	}

	@Override
	public Class<?> getObjectType() {
		return DefaultMQPushConsumer.class;
	}
	
	@Override
	public boolean isSingleton() {
		return true;
	}

}
