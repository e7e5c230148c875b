/*
 * Runs the whole example against in-process servers and then checks two things. The consumer got
 * the two plain messages and the committed transaction message, but not the rolled-back one.
 * Closing the context shuts down all three clients.
 */
package com.tortavik.framework.example;

import static com.alibaba.rocketmq.common.ServiceState.SHUTDOWN_ALREADY;
import static org.junit.Assert.assertEquals;

import com.alibaba.rocketmq.client.consumer.DefaultMQPushConsumer;
import com.alibaba.rocketmq.client.producer.DefaultMQProducer;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ExampleTest {

	@Test
	public void deliversSentAndCommittedMessagesOnlyAndShutsClientsDown() throws Exception {
		RocketMQServers.start(Example.NAMESRV_ADDR);
		AnnotationConfigApplicationContext context = Example.context();
		// The clients are fetched before closing so their service state can still be read
		// afterwards.
		DefaultMQProducer producer = context.getBean(Example.Producer.class).getObject();
		DefaultMQProducer transactionProducer = context.getBean(Example.TransactionProducer.class).getObject();
		DefaultMQPushConsumer consumer = context.getBean(Example.Consumer.class).getObject();

		Example.run(context);
		// Compared as sets because concurrent consumption does not keep send order.
		assertEquals(new HashSet<String>(Arrays.asList("hello 1", "hello 2", "COMMIT_MESSAGE")), new HashSet<String>(Example.RECEIVED));

		context.close();
		assertEquals(SHUTDOWN_ALREADY, producer.getDefaultMQProducerImpl().getServiceState());
		assertEquals(SHUTDOWN_ALREADY, transactionProducer.getDefaultMQProducerImpl().getServiceState());
		assertEquals(SHUTDOWN_ALREADY, consumer.getDefaultMQPushConsumerImpl().getServiceState());
	}
}
