/*
 * Spring factory bean that exposes one RocketMQ transactional producer: a subclass configures it
 * in afterPropertiesSet before it starts, and destroy shuts it down.
 */
package com.tortavik.framework.mq;

import com.alibaba.rocketmq.client.producer.TransactionMQProducer;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

@Deprecated
public abstract class RMQTransactionProducerFactory implements FactoryBean<TransactionMQProducer>, InitializingBean,DisposableBean {

	private TransactionMQProducer producer = new TransactionMQProducer();

	@Override
	public TransactionMQProducer getObject() throws Exception {
		return producer;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// The subclass hook runs first so that the producer starts with its settings in place.
		this.initializeRMQTransactionProducer(producer);
		producer.start();
	}

	public abstract void initializeRMQTransactionProducer(TransactionMQProducer producer);

	@Override
	public void destroy() throws Exception {
		producer.shutdown();
	}

	@Override
	public Class<?> getObjectType() {
		// Spring uses this declared type to match the bean by type without calling getObject.
		return TransactionMQProducer.class;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	
}
