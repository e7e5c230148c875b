/*
 * Shows paging, key-value storage and messaging working together in one annotation-configured
 * Spring context. Dao serves fixed rows and is proxied with PagingInterceptor, kvManager stores
 * data in a temporary folder, and three factory subclasses set up the clients. The clients find
 * their servers through NAMESRV_ADDR. RocketMQServers must start before the context is built,
 * because the clients connect to those servers. run then pages the rows, writes and reads one key,
 * and sends plain and transactional messages. It waits until the consumer has collected three
 * bodies in RECEIVED.
 */
package com.tortavik.framework.example;

import com.alibaba.rocketmq.client.consumer.DefaultMQPushConsumer;
import com.alibaba.rocketmq.client.consumer.listener.*;
import com.alibaba.rocketmq.client.producer.*;
import com.alibaba.rocketmq.common.consumer.ConsumeFromWhere;
import com.alibaba.rocketmq.common.message.Message;
import com.tortavik.framework.data.common.PagingArrayList;
import com.tortavik.framework.data.interceptor.PagingInterceptor;
import com.tortavik.framework.kv.mapdb.*;
import com.tortavik.framework.kv.support.KVDb;
import com.tortavik.framework.mq.*;

import java.nio.file.Files;
import java.util.*;

import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.annotation.*;
import org.springframework.data.domain.*;

/**
 * The three parts at work in one Spring context.
 */
public class Example {

	static final String NAMESRV_ADDR = "127.0.0.1:9876";
	static final String TOPIC = "ExampleTopic";
	/**
	 * Synchronized because the concurrent listener adds to it from consumer threads while run
	 * polls its size; it is static, so entries pile up across runs in one JVM.
	 */
	static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<String>());

	public static class Dao {
		private static final List<String> ROWS = Arrays.asList("ann", "bob", "cid", "dan", "eve");

		public ArrayList<String> findNames(Pageable pageable, Long total) {
			// Offset is page number times page size, e.g. PageRequest.of(1, 2) gives 2 and returns
			// "cid", "dan".
			int from = (int) pageable.getOffset();
			// The end is clamped to the row count, but a start past the end (e.g. page 3 of size
			// 2, offset 6) makes subList throw.
			return new ArrayList<String>(ROWS.subList(from, Math.min(from + pageable.getPageSize(), ROWS.size())));
		}

		public Long findNamesCount(Pageable pageable, Long total) {
			// Always 5, used as the total when the caller passes none.
			return (long) ROWS.size();
		}
	}

	public static class Producer extends RMQProducerFactory {
		@Override
		public void initializeRMQProducer(DefaultMQProducer producer) {
			producer.setProducerGroup("example-producer");
			producer.setNamesrvAddr(NAMESRV_ADDR);
		}
	}

	public static class TransactionProducer extends RMQTransactionProducerFactory {
		@Override
		public void initializeRMQTransactionProducer(TransactionMQProducer producer) {
			producer.setProducerGroup("example-transaction-producer");
			producer.setNamesrvAddr(NAMESRV_ADDR);
			// When the broker asks about an unresolved transaction, the answer is rollback.
			producer.setTransactionCheckListener(msg -> LocalTransactionState.ROLLBACK_MESSAGE);
		}
	}

	public static class Consumer extends RMQConsumerFactory {
		@Override
		public void initializeRMQConsumer(DefaultMQPushConsumer consumer) {
			consumer.setConsumerGroup("example-consumer");
			consumer.setNamesrvAddr(NAMESRV_ADDR);
			// Subscribes to every tag ("*") of the topic.
			consumer.setSubscription(Collections.singletonMap(TOPIC, "*"));
			// Starting from the first offset lets the consumer get messages sent before its
			// subscription took hold.
			consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_FIRST_OFFSET);
			consumer.setPollNameServerInteval(1000);
			consumer.registerMessageListener((MessageListenerConcurrently) (msgs, context) -> {
				// Decodes with the platform charset, the same one getBytes uses when run builds
				// the messages.
				msgs.forEach(msg -> RECEIVED.add(new String(msg.getBody())));
				System.out.println("received: " + RECEIVED);
				return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
			});
		}
	}

	@Bean
	public Dao dao() {
		ProxyFactory factory = new ProxyFactory(new Dao());
		factory.addAdvice(new PagingInterceptor());
		return (Dao) factory.getProxy();
	}

	@Bean
	public MapDBKVManager kvManager() throws Exception {
		MapDBKVManager manager = new MapDBKVManager();
		manager.setDataDir(Files.createTempDirectory("kv").toString());
		manager.setType(TypeEnum.BTreeMap);
		return manager;
	}

	static AnnotationConfigApplicationContext context() {
		// Builds and refreshes the context at once; Example itself supplies the dao and kvManager
		// @Bean methods.
		return new AnnotationConfigApplicationContext(Example.class, Producer.class, TransactionProducer.class, Consumer.class);
	}

	public static void main(String[] args) throws Exception {
		RocketMQServers.start(NAMESRV_ADDR);
		AnnotationConfigApplicationContext context = context();
		run(context);
		context.close();
		// Ends the JVM even though the in-process name server and broker are left running.
		System.exit(0);
	}

	static void run(AnnotationConfigApplicationContext context) throws Exception {
		// Runs the same page with a given total of 5 and with null, which falls back to
		// findNamesCount; both should print 5.
		for (Long total : Arrays.asList(5L, null)) {
			PagingArrayList<?> page = (PagingArrayList<?>) context.getBean(Dao.class).findNames(PageRequest.of(1, 2), total);
			System.out.println("total " + total + ": " + page + " of " + page.getTotal());
		}

		KVDb kv = context.getBean(MapDBKVManager.class).getKVDB("example", "users");
		kv.put("ann", "Ann Lee");
		// Commit writes the whole database file, covering every collection opened under "example".
		kv.commit();
		System.out.println("kv: " + kv.keySet() + ", ann: " + kv.get("ann"));

		DefaultMQProducer producer = context.getBean(Producer.class).getObject();
		producer.send(new Message(TOPIC, "hello 1".getBytes()));
		producer.send(new Message(TOPIC, "hello 2".getBytes()));
		for (LocalTransactionState state : Arrays.asList(LocalTransactionState.ROLLBACK_MESSAGE, LocalTransactionState.COMMIT_MESSAGE)) {
			context.getBean(TransactionProducer.class).getObject()
					.sendMessageInTransaction(new Message(TOPIC, state.name().getBytes()), (msg, arg) -> state, null);
		}
		// Waits at most 60 one-second steps for the three expected bodies: the two plain messages
		// and the committed one.
		for (int i = 0; i < 60 && RECEIVED.size() < 3; i++) {
			Thread.sleep(1000);
		}
	}
}
