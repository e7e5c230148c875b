/*
 * Spring factory bean that holds a single RocketMQ producer: a subclass configures it,
 * afterPropertiesSet starts it, and destroy shuts it down.
 */
package com.tortavik.framework.mq;

import com.alibaba.rocketmq.client.producer.DefaultMQProducer;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

@Deprecated
public abstract class RMQProducerFactory implements FactoryBean<DefaultMQProducer>,InitializingBean,DisposableBean {

	private DefaultMQProducer producer = new DefaultMQProducer();
	
	@Override
	public DefaultMQProducer getObject() throws Exception {
		return producer;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Configuration comes before start so that the producer starts with the subclass settings
		// already in place.
		this.initializeRMQProducer(producer);
		producer.start();
	}
	
	
	public abstract void initializeRMQProducer(DefaultMQProducer producer);
	

	@Override
	public void destroy() throws Exception {
		producer.shutdown();
	}
	
	@Override
	public Class<?> getObjectType() {
		return DefaultMQProducer.class;
	}

	/**
	 * Returning true lets Spring cache the one producer instance and share it.
	 */
	@Override
	public boolean isSingleton() {
		return true;
	}

}
